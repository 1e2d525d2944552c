/*
 * Binds a tabbed page layout to TabsPagerBinding: a frame with an icon and a right-hand text, a
 * tab strip and a ViewPager. The public constructor maps the tree into six slots. The array
 * constructor casts slots 1 to 5 into the superclass and keeps slot 0 as the root LinearLayout. No
 * variables or observable fields exist, so a rebind only resets mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import jalrotro.component.common.R;
import jalrotro.component.common.widget.PagerSlidingTabStrip;

public class TabsPageBinding extends TabsPagerBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.tabs_view, 2);
        sViewsWithIds.put(R.id.iv_titlebar_back_btn, 3);
        sViewsWithIds.put(R.id.tv_titlebar_right, 4);
        sViewsWithIds.put(R.id.pager, 5);
    }

    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout rootLayout;

    public TabsPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    public TabsPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: the view with id iv_titlebar_back_btn sits in slot 3 and becomes icon, slot 5
        // becomes pager, and title_bar in slot 1 becomes container.
        super(bindingComponent, root, 0, (ImageView)bindings[3], (ViewPager)bindings[5], (PagerSlidingTabStrip)bindings[2], (FrameLayout)bindings[1], (TextView)bindings[4]);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Sets the dirty flag and requests a rebind, which runs executeBindings later and clears
        // it.
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

}

/*
 * Builds the binding for a tab pager layout: a static table maps five view ids to slots,
 * mapBindings fills a six-slot array from the root view, and the constructor casts the slots into
 * TabPagerBinding and keeps slot 0 as the root ConstraintLayout. The dirty flag is the only state,
 * set by invalidateAll and cleared by executeBindings.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

public class TabPagerBinding2 extends TabPagerBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Ids start at 1 because slot 0 is the root view.
        viewIdMap.put(R.id.title_bar_layout, 1);
        viewIdMap.put(R.id.action_tv, 2);
        viewIdMap.put(R.id.title_pager_tabs, 3);
        viewIdMap.put(R.id.divider, 4);
        viewIdMap.put(R.id.tab_content_pager, 5);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public TabPagerBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 is the five mapped ids plus slot 0.
        this(bindingComponent,root, mapBindings(bindingComponent,root, 6,
                                                                                                                          includedLayouts, viewIdMap));
    }
    public TabPagerBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: title_pager_tabs maps to 3, so bindings[3] is cast to PagerSlidingTabStrip and
        // passed fifth, after title_bar_layout from slot 1.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.view.View) bindings[4]
                , (androidx.viewpager.widget.ViewPager) bindings[5]
                , (android.widget.RelativeLayout) bindings[1]
                , (jalrotro.component.common.widget.PagerSlidingTabStrip) bindings[3]
                );
        // A ClassCastException results here if the layout's root element stops being a
        // ConstraintLayout.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 1 replaces the all-ones initial value and marks one pending rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and ignores the value.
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

    @Override
    public void executeBindings() {
        synchronized(this) {
            // After this, hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

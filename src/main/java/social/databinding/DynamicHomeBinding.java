/*
 * Binds a layout of fifteen views found by id plus a RelativeLayout root in slot 0, casting each
 * one and handing it to the superclass constructor. A dirty flag, with all bits set at
 * construction, is set to one by invalidateAll and cleared by executeBindings. hasPendingBindings
 * reports whether the flag is non-zero. No variables or observable fields are bound, so
 * executeBindings only clears the flag.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

public class DynamicHomeBinding extends DynamicPageBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These ids fill bindings slots 1 to 15; with slot 0 for the root, the array needs 16
        // entries, which matches the count passed to mapBindings.
        sViewsWithIds.put(R.id.swipe_layout, 1);
        sViewsWithIds.put(R.id.coordinatorLayout, 2);
        sViewsWithIds.put(R.id.appBarLayout, 3);
        sViewsWithIds.put(R.id.collapsing_toolbar, 4);
        sViewsWithIds.put(R.id.head_view, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.coolapsing_head_view, 7);
        sViewsWithIds.put(R.id.nested_scrollview, 8);
        sViewsWithIds.put(R.id.tabs_view, 9);
        sViewsWithIds.put(R.id.view_pager, 10);
        sViewsWithIds.put(R.id.load_view, 11);
        sViewsWithIds.put(R.id.load_img, 12);
        sViewsWithIds.put(R.id.load_tip, 13);
        sViewsWithIds.put(R.id.login_guide, 14);
        sViewsWithIds.put(R.id.post_view, 15);
    }
    // Non-zero while a rebind is pending
    public long mDirtyFlags = -1L;

    public DynamicHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public DynamicHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order. Each cast
        // must match the view type the layout declares at that id, or a ClassCastException is
        // thrown here.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (jalrotro.module.social.dynamicmh.widget.DynamicCoolapsingHeadWidget) bindings[7]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[2]
            , (jalrotro.module.social.dynamicmh.widget.DynamicHeadWidget) bindings[5]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (jalrotro.component.common.widget.LoginGuideWidget) bindings[14]
            , (androidx.core.widget.NestedScrollView) bindings[8]
            , (android.widget.ImageView) bindings[15]
            , (jalrotro.module.social.dynamicmh.widget.swipe.DynamicSwipeRefreshLayout) bindings[1]
            , (jalrotro.component.common.widget.PagerSlidingTabStrip) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            , (androidx.viewpager.widget.ViewPager) bindings[10]
            );
        // Clears the tag on the inherited headerLayout view; setRootTag then records this binding
        // on the root view.
        this.headerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because nothing here observes fields, so a change notice never triggers a
        // rebind.
        return false;
    }



    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting the flag to 0 makes hasPendingBindings false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}

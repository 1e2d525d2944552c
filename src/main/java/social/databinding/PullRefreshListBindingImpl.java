/*
 * Concrete binding with no variables for a layout with a FrameLayout root and two mapped views.
 * mapBindings fills a three-slot array from sparseViewIds, and the array constructor casts the
 * slots into the parent's loadWidget, pullToRefreshList and rootLayout. The flag methods run the
 * base rebind cycle, where executeBindings only clears the dirty flag.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

public class PullRefreshListBindingImpl extends PullRefreshListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final android.util.SparseIntArray sparseViewIds;
    static {
        sparseViewIds = new android.util.SparseIntArray();
        // pull_to_refresh_list takes slot 1 and load_widget takes slot 2; with the root at slot 0,
        // this gives the size 3 used below.
        sparseViewIds.put(R.id.pull_to_refresh_list, 1);
        sparseViewIds.put(R.id.load_widget, 2);
    }

    public PullRefreshListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, sparseViewIds));
    }
    public PullRefreshListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (jalrotro.component.common.widget.ListItemLoadWidget) bindings[2]
            , (jalrotro.component.common.widget.PullToRefreshCustomRecyclerView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            );
        this.rootLayout.setTag(null);
        // rootLayout came from bindings[0] through super; setRootTag ties this binding to root so
        // it can be found from the view later.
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
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing to 0 makes hasPendingBindings return false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): any
    flag mapping end*/
}

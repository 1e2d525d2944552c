/*
 * Binds a layout to LoadScrollBaseBinding: a scroll view and a pull-to-refresh list found by tag,
 * plus a load widget found by id. Unlike the single-root bindings, it maps an array of root views,
 * and the first root is handed to the superclass as the root. No variables exist, so rebinding
 * just clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.R;
import jalrotro.component.common.widget.MHLoadWidget;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;

public class RefreshListBinding extends LoadScrollBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.load_widget, 2);
    }

    public long mDirtyFlags = -1L;

    public RefreshListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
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

    public RefreshListBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] serves as the root view; the refresh list at slot 0 and the scroll view at slot
        // 1 have their tags cleared once mapped.
        super(bindingComponent, roots[0], 0, (MHLoadWidget)bindings[2], (NestedScrollView)bindings[1], (PullToRefreshCustomRecyclerView)bindings[0]);
        this.scrollView.setTag(null);
        this.refreshList.setTag(null);
        // Takes the whole roots array so the binding can be found from each root.
        this.setRootTag(roots);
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

/*
 * Builds a PullRefreshLayoutBinding from an inflated tree, for a layout with no binding variables
 * or expressions. mapBindings fills a 4-slot array using the id table, and the second constructor
 * casts the slots into fields. mDirtyFlags, held under the instance lock, tracks whether a rebind
 * is pending, and executeBindings only clears it.
 */
package app.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.mine.R;

public class PullRefreshLayoutBindingImpl extends PullRefreshLayoutBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 3 come from ids. Slot 0 is left for the root, which is why the array size
        // below is 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_titlebar, 1);
        sViewsWithIds.put(R.id.pull_to_refresh_list, 2);
        sViewsWithIds.put(R.id.load_widget, 3);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public PullRefreshLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public PullRefreshLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (jalrotro.component.common.widget.ListItemLoadWidget) bindings[3]
            , (jalrotro.component.common.widget.PullToRefreshCustomRecyclerView) bindings[2]
            , (jalrotro.component.common.widget.TitleBar) bindings[1]
            );
        // The root RelativeLayout is kept here rather than in the base class; it is cast from slot
        // 0.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags from its all-ones initial value to 0x1 and requests a first rebind.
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
        // No observable fields were registered, because the super call passes 0. No id can match,
        // so false is returned.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

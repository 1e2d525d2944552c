/*
 * Binds the blocked-list page: the title bar, refresh list and load widget are mapped once and
 * passed to ListPageBinding2, and no expressions are bound. The short constructor maps four slots,
 * and the long one forwards slots 1 to 3, stores the binding on the root and schedules a first
 * pass. A dirty flag shared by executeBindings, hasPendingBindings and invalidateAll, always
 * touched under the object lock, tracks whether that pass is still due.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;
import jalrotro.component.common.widget.TitleBar;
import jalrotro.module.social.R;

/**
 * Binds activity_blocked_list.
 */
public class ListPageBinding3 extends ListPageBinding2 {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Title bar at slot 1, list at 2 and load widget at 3, matching the parent's argument order.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;
    /**
     * Nonzero while a pass is pending; -1 after the base constructor returns, then 1 once
     * invalidateAll runs.
     */
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.v_titlebar, 1);
        viewIdMap.put(R.id.refresh_list, 2);
        viewIdMap.put(R.id.load_widget, 3);
    }

    public ListPageBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root plus three mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    public ListPageBinding3(DataBindingComponent component, View root, Object[] bindings) {
        // Slot 0, the root, is not forwarded; slots 1 to 3 go to the parent in map order.
        super(component, root, 0, (TitleBar) bindings[1], (PullToRefreshCustomRecyclerView) bindings[2], (ListItemLoadWidget) bindings[3]);
        this.dirtyFlags = -1L;
        // Stores this binding on the root, then raises the flag and schedules the first pass.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The page binds nothing, so a pass only clears the flag.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true; 1 is the full-rebind bit.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Declares no variables: every id is accepted, nothing is kept and true is returned.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

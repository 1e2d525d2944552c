/*
 * Binds a list screen made of a pull-to-refresh recycler view and a load-state widget into the
 * fields of ListLoadBinding. The id map puts those two views in slots 1 and 2. mapBindings fills
 * three slots, with the root in slot 0, and the second constructor casts the two children into the
 * parent. There are no variables. dirtyFlags is set by invalidateAll, read by hasPendingBindings
 * and cleared by executeBindings under the instance lock.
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
import jalrotro.module.social.R;

/**
 * Binds forum_collect_list_view.
 */
public class ForumCollectListViewBinding extends ListLoadBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.list_view, 1);
        // action_host is expected to be a ListItemLoadWidget, per the cast in the constructor.
        viewIdMap.put(R.id.action_host, 2);
    }

    public ForumCollectListViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 = two mapped ids plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }

    public ForumCollectListViewBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The root in slot 0 is not handed to the parent; it stays reachable through the root tag.
        super(component, root, 0, (PullToRefreshCustomRecyclerView) bindings[1], (ListItemLoadWidget) bindings[2]);
        this.dirtyFlags = -1L;
        this.setRootTag(root);
        // Marks one rebind as pending right after construction.
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No bound expressions, so only the flag is reset.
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
            this.dirtyFlags = 1L;
        }
        // Requested outside the lock.
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Every id is reported as handled, and none is stored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so this is always false.
        return false;
    }
}

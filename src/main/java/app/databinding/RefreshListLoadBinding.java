/*
 * Binds a layout whose RelativeLayout root holds a pull-to-refresh list and a load widget. The
 * two-argument constructor has mapBindings fill a three-slot array from the root. The array
 * constructor passes the two views to LoadListBaseBinding, keeps the root, tags it with this
 * binding and requests a rebind. The binding has no variables or observed fields, so each rebind
 * just zeroes dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.component.common.R;
import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;

public class RefreshListLoadBinding extends LoadListBaseBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slot 0 stays for the root; the list takes slot 1 and the load widget slot 2, so there
        // are three slots in all.
        viewsWithIds.put(R.id.pull_to_refresh_list, 1);
        viewsWithIds.put(R.id.load_widget, 2);
    }

    @NonNull
    public final RelativeLayout rootLayout;

    public long dirtyFlags = -1;

    public RefreshListLoadBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    public RefreshListLoadBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The load widget in slot 2 is passed before the list in slot 1, matching the order of the
        // super parameters.
        super(bindingComponent, root, 0
                , (ListItemLoadWidget) bindings[2]
                , (PullToRefreshCustomRecyclerView) bindings[1]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

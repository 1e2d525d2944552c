/*
 * Binds a list page of a RelativeLayout root, a title bar, a pull-to-refresh list and a load
 * widget, with no variables or observed fields. mapBindings fills a four-slot array from the id
 * table, the constructor passes slots 3, 2 and 1 to the base in its load-widget, list, title-bar
 * order, and the dirty flag afterwards only records whether a rebind is pending.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;
import jalrotro.component.common.widget.TitleBar;
import jalrotro.module.social.R;

public class TitleListPageBinding extends ListPageBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so these three ids take slots 1 to 3 and the array size is 4.
        viewsWithIds.put(R.id.title_bar, 1);
        viewsWithIds.put(R.id.pull_to_refresh_list, 2);
        viewsWithIds.put(R.id.load_widget, 3);
    }

    public long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout rootLayout;

    public TitleListPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    public TitleListPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ListItemLoadWidget) bindings[3], (PullToRefreshCustomRecyclerView) bindings[2], (TitleBar) bindings[1]);
        rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag mapBindings used to find the root, so the view's tag is free again.
        rootLayout.setTag(null);
        setRootTag(root);
        // Requesting the rebind here means hasPendingBindings reports true from construction until
        // the first executeBindings clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int index, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}

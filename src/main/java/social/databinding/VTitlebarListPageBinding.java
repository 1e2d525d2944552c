/*
 * Binds a list page whose title bar comes from the v_titlebar id, together with a pull-to-refresh
 * list and a load widget inside a RelativeLayout root; no variables or fields are observed.
 * mapBindings fills a four-slot array, the constructor passes slots 3, 2 and 1 to the base class
 * and requests the first rebind, and the dirty flag then only tracks whether a rebind is pending.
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

public class VTitlebarListPageBinding extends VTitlebarListPageBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // v_titlebar is read as a TitleBar, so the view under that id must be a TitleBar or a
        // subclass, or the cast in the constructor throws.
        viewsWithIds.put(R.id.v_titlebar, 1);
        viewsWithIds.put(R.id.pull_to_refresh_list, 2);
        viewsWithIds.put(R.id.load_widget, 3);
    }

    public long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout rootLayout;

    public VTitlebarListPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    public VTitlebarListPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ListItemLoadWidget) bindings[3], (PullToRefreshCustomRecyclerView) bindings[2], (TitleBar) bindings[1]);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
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
            // Clearing the flag is all a binding pass does here, since no variables feed any view.
            mDirtyFlags = 0L;
        }
    }
}

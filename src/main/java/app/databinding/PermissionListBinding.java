/*
 * Binds a screen under a LinearLayout root with three parts: a title bar, a list area holding a
 * pull-to-refresh list and a load widget, and a permission prompt with two texts. mapBindings
 * fills an eight-slot array from the root. The array constructor casts the slots and reorders them
 * into TitleListContainerBinding's parameters, then tags the root and requests a rebind. With no
 * variables or observed fields, a rebind only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.component.common.R;
import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;
import jalrotro.component.common.widget.TitleBar;

public class PermissionListBinding extends TitleListContainerBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        // Seven ids take slots 1 to 7 and slot 0 is the root, which gives the eight slots passed
        // to mapBindings.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.title_bar, 1);
        viewsWithIds.put(R.id.fl_list_container, 2);
        viewsWithIds.put(R.id.pull_to_refresh_list, 3);
        viewsWithIds.put(R.id.load_widget, 4);
        viewsWithIds.put(R.id.ll_permission_container, 5);
        viewsWithIds.put(R.id.tv_get_permission, 6);
        viewsWithIds.put(R.id.tv_get_now, 7);
    }

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true until the first
     * executeBindings zeroes it.
     */
    public long dirtyFlags = -1;

    public PermissionListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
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

    public PermissionListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is chosen by slot to match its parameter: tv_get_now in slot 7 goes to
        // tvGetNow, and tv_get_permission in slot 6 goes to tvGetPermission, both at the end of
        // the list.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[2]
                , (LinearLayout) bindings[5]
                , (ListItemLoadWidget) bindings[4]
                , (PullToRefreshCustomRecyclerView) bindings[3]
                , (TitleBar) bindings[1]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

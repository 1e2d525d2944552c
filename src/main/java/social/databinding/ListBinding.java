/*
 * Binds a screen layout made of a title bar, a pull-to-refresh recycler list and a load widget
 * inside a RelativeLayout root. Construction maps the tree into a four-slot array and passes those
 * three widgets to the base class in the order it expects. Dirty state lives only in mDirtyFlags,
 * which is read and written under the instance lock.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;
import jalrotro.component.common.widget.TitleBar;
import jalrotro.module.social.R;

public class ListBinding extends ListLoadTitleBinding {
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1;
    @NonNull
    public final RelativeLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.pull_to_refresh_list, 2);
        // Slot 3 is the highest index, so the array size passed to mapBindings must be at least 4.
        sViewsWithIds.put(R.id.load_widget, 3);
    }

    public ListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                // A nonzero value covers both the initial -1 and the 1 set by invalidateAll.
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public ListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the load widget, the list and the title bar in that order,
        // which reverses their slot numbers: 3, 2, 1.
        super(bindingComponent, root, 0, (ListItemLoadWidget) bindings[3], (PullToRefreshCustomRecyclerView) bindings[2], (TitleBar) bindings[1]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so that every field is set before requestRebind can schedule a pass.
        invalidateAll();
    }
}

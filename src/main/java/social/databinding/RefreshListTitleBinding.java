/*
 * Binds a layout with a TitleBar and an MHRefreshListWidget under a root LinearLayout, without
 * data variables. Two ids map to slots 1 and 2, and slot 0 is the root. The dirty-flag methods run
 * a rebind cycle that only clears the flag.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.MHRefreshListWidget;
import jalrotro.component.common.widget.TitleBar;
import jalrotro.module.social.R;

public class RefreshListTitleBinding extends RefreshListTitleBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers start at 1 because slot 0 is reserved for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.list_widget, 2);
    }

    /**
     * Pending rebind bits, guarded by synchronized(this).
     */
    public long mDirtyFlags;

    public RefreshListTitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: title_bar in 1, list_widget in 2, and the root in 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public RefreshListTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // By position, slot 2 becomes listWidget, slot 1 becomes titleBar and slot 0 becomes
        // rootLayout. A type mismatch throws ClassCastException.
        super(bindingComponent, root, 0, (MHRefreshListWidget) bindings[2], (TitleBar) bindings[1],
                (LinearLayout) bindings[0]);
        this.mDirtyFlags = -1L;

        // Clears the root's tag after mapping has read it.
        this.rootLayout.setTag(null);

        setRootTag(root);

        // Sets the flag to 1 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards the flag against a concurrent executeBindings; requestRebind runs after
        // release.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {

        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is bound, so executing just clears the flag.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

/*
 * Binds the team space video layout without data variables. Six ids map to slots 1 to 6, and a
 * ConstraintLayout root takes slot 0. The constructor casts all seven slots into the
 * TeamSpaceVideoBindingBase superclass by position. The dirty-flag methods then run a rebind cycle
 * that only clears the flag.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

public class TeamSpaceVideoBinding extends TeamSpaceVideoBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Each id gets a slot from 1 upward, leaving slot 0 for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.zone_team_video, 1);
        sViewsWithIds.put(R.id.zone_team_space_all_video, 2);
        sViewsWithIds.put(R.id.zone_team_space_video_img, 3);
        sViewsWithIds.put(R.id.team_space_video_name, 4);
        sViewsWithIds.put(R.id.team_space_time, 5);
        sViewsWithIds.put(R.id.tv_time, 6);
    }

    /**
     * Pending rebind bits, read and written under synchronized(this).
     */
    public long mDirtyFlags;

    public TeamSpaceVideoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: six mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public TeamSpaceVideoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order passed is slots 5, 4, 6, 2, 3, 0, 1. Slot 3 is the only ImageView, slot 0 is
        // the ConstraintLayout root, and the rest are cast to TextView. A view of another type
        // fails here with ClassCastException.
        super(bindingComponent, root, 0, (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[6],
                (TextView) bindings[2], (ImageView) bindings[3], (ConstraintLayout) bindings[0], (TextView) bindings[1]);
        this.mDirtyFlags = -1L;

        // contentLayout is a superclass field; its tag is cleared once mapping is done.
        this.contentLayout.setTag(null);

        setRootTag(root);

        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps the write from racing a concurrent executeBindings; requestRebind runs
        // outside it.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True until executeBindings runs after the latest invalidation.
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
        // No observable fields are tracked, so field changes never cause a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // With no bound expressions, this only resets the flag.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

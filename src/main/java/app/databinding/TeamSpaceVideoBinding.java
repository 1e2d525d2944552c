/*
 * Binds a video entry under a constraint layout root with no variables, so a rebind leaves every
 * view as inflated. The constructor gets a five-slot array from mapBindings, passes all five
 * views, root included, to the parent, tags the root with this binding and marks it dirty.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TeamSpaceVideoBinding extends TeamSpaceVideoBaseBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The slots are image 1, video name 2, team_space_time 3 and tv_time 4, with the root at
        // 0, so the size passed below is 5.
        sViewsWithIds.put(jalrotro.component.common.R.id.zone_team_space_video_img, 1);
        sViewsWithIds.put(jalrotro.component.common.R.id.team_space_video_name, 2);
        sViewsWithIds.put(jalrotro.component.common.R.id.team_space_time, 3);
        sViewsWithIds.put(jalrotro.component.common.R.id.tv_time, 4);
    }

    public TeamSpaceVideoBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public TeamSpaceVideoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the id table, so teamSpaceTime reads bindings[3] and timeText reads
        // bindings[4]. Both are TextView, so swapping the two indices would compile and quietly
        // exchange the labels.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

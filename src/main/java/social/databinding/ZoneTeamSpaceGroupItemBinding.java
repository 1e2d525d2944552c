/*
 * Finds the four views of the team space group item by id and passes them, in slot order, to
 * ZoneTeamSpaceBinding. No variable or observed field exists, so the only state is the dirty bit
 * that construction and invalidateAll set and executeBindings clears.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import jalrotro.module.social.R;

/**
 * Binds zone_team_space_group_item.
 */
public class ZoneTeamSpaceGroupItemBinding extends ZoneTeamSpaceBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        // Slots 1 to 4 here line up with the cast positions in the three-argument constructor.
        viewIdMap.put(R.id.team_space_layout, 1);
        viewIdMap.put(R.id.zone_team_space, 2);
        viewIdMap.put(R.id.zone_team_space_all_group, 3);
        viewIdMap.put(R.id.team_group_list, 4);
    }

    public ZoneTeamSpaceGroupItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: slot 0 plus the four mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    public ZoneTeamSpaceGroupItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The team group list slot must hold a RecyclerView, or the cast throws.
        super(component, root, 0, (LinearLayout) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (RecyclerView) bindings[4]);
        this.dirtyFlags = -1L;
        this.setRootTag(root);
        // Calls requestRebind, so hasPendingBindings answers true until the pass runs.
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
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
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true without storing the value.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change is reported.
        return false;
    }
}

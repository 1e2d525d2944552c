/*
 * Binding for a hall list item with a LinearLayout root, built from a 7-slot map. It passes two
 * FrameLayouts, an inner LinearLayout and three TextViews to ChatRoomHallBinding. No data is
 * bound: invalidateAll sets a pending flag, executeBindings clears it, and no observable field is
 * tracked.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

public class HallItemBinding extends ChatRoomHallBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Nonzero while a pass is pending.
     */
    public long dirtyFlags;

    public HallItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: root at 0 and mapped slots 1 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clears the flag; nothing else runs.
            this.dirtyFlags = 0L;
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checked under the instance lock.
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Always 1, whatever the previous value.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields, so this always returns false.
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true and ignores value.
        return true;
    }

    static {
        // This layout includes no other layouts.
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.ll_whole, 1);
        viewIdMap.put(R.id.ll_bottom, 4);
        viewIdMap.put(R.id.ll_top, 2);
        viewIdMap.put(R.id.tv_hall_name, 3);
        viewIdMap.put(R.id.tv_online, 5);
        viewIdMap.put(R.id.tv_online_count, 6);
    }

    public HallItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slots 4 (ll_bottom) and 2 (ll_top) are cast to FrameLayout, so those views must be
        // FrameLayouts or construction throws ClassCastException.
        super(component, root, 0, (FrameLayout) bindings[4], (FrameLayout) bindings[2], (LinearLayout) bindings[1], (TextView) bindings[3], (TextView) bindings[5], (TextView) bindings[6]);
        // Replaced by 1 when invalidateAll runs below.
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Sets the flag to 1 and requests the first pass.
        this.invalidateAll();
    }
}

/*
 * Concrete TopBarBaseBinding for a layout with a LinearLayout root, built from a 5-slot map:
 * status bar 1, back 2, more 3, nick 4. It binds nothing: invalidateAll sets a pending flag,
 * executeBindings clears it, and no observable field is tracked.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

public class TopBarBinding2 extends TopBarBaseBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * 0 when nothing is pending.
     */
    public long dirtyFlags;

    public TopBarBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: root at 0 and mapped slots 1 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clears the flag; no views change.
            this.dirtyFlags = 0L;
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Guarded by the instance lock.
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Set to 1, then a pass is scheduled.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields, so false every time.
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for any id and ignores value.
        return true;
    }

    static {
        // This layout has no includes.
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.back, 2);
        viewIdMap.put(R.id.more, 3);
        viewIdMap.put(R.id.nick, 4);
        viewIdMap.put(R.id.statusbar, 1);
    }

    public TopBarBinding2(DataBindingComponent component, View root, Object[] bindings) {
        // The base order is back, more, nick, status bar, so slots 2, 3, 4, 1 are passed; a
        // mismatched view type throws ClassCastException.
        super(component, root, 0, (ImageView) bindings[2], (ImageView) bindings[3], (TextView) bindings[4], (LinearLayout) bindings[1]);
        // Replaced with 1 by invalidateAll below.
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Flag becomes 1 and the first pass is requested.
        this.invalidateAll();
    }
}

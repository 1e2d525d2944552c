/*
 * Binds a single-label header into SimpleLabelBinding, passing both the root LinearLayout and the
 * label text. mapBindings fills two slots from the id map: the root at 0 and the label at 1. There
 * are no variables or observed fields. The dirtyFlags cycle is the same as in the other bindings:
 * set in invalidateAll, read in hasPendingBindings, cleared in executeBindings, under the instance
 * lock.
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
import jalrotro.module.social.R;

/**
 * Binds holder_dynamic_topic_title.
 */
public class HolderDynamicTopicTitleBinding extends SimpleLabelBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        // Only the label needs an id; the root takes slot 0 without an entry.
        viewIdMap.put(R.id.label, 1);
    }

    public HolderDynamicTopicTitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots: the label plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap));
    }

    public HolderDynamicTopicTitleBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slot 0, the layout root, must be a LinearLayout for this cast to succeed.
        super(component, root, 0, (LinearLayout) bindings[0], (TextView) bindings[1]);
        this.dirtyFlags = -1L;
        this.setRootTag(root);
        // Leaves the first rebind pending.
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Resetting the flag is the whole rebind, since nothing is bound.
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
        // Requested outside the monitor.
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Any id is reported as set although nothing is kept.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this always returns false.
        return false;
    }
}

/*
 * Binds an online-status list row to OnlineItemBinding. The row has a content layout with an icon,
 * a name, an online indicator and a right-side icon, followed by a divider. mapBindings assigns
 * each view id its slot, and the constructor casts the slots and passes them on, with the
 * LinearLayout root kept here. Only a dirty flag is tracked, set by invalidateAll and cleared by
 * executeBindings, because nothing is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.component.common.R;
import jalrotro.component.common.widget.DividinglineView;

public class OnlineItemBindingImpl extends OnlineItemBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    /**
     * Registers six ids in slots 1 to 6. Slot 0 is reserved for the root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout rootLayout;

    static {
        OnlineItemBindingImpl.sViewsWithIds.put(R.id.content_layout, 1);
        OnlineItemBindingImpl.sViewsWithIds.put(R.id.iv_icon, 2);
        OnlineItemBindingImpl.sViewsWithIds.put(R.id.tv_name, 3);
        OnlineItemBindingImpl.sViewsWithIds.put(R.id.iv_online, 4);
        OnlineItemBindingImpl.sViewsWithIds.put(R.id.iv_right_icon, 5);
        OnlineItemBindingImpl.sViewsWithIds.put(R.id.divider, 6);
    }

    public OnlineItemBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Requests 7 slots: the root plus six ids.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 7, OnlineItemBindingImpl.includedLayouts, OnlineItemBindingImpl.sViewsWithIds));
    }

    public OnlineItemBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        // Slots go in the superclass's order: content layout (1), divider (6), then the three
        // images as slots 2, 4 and 5, then the name text (3) last.
        super(dataBindingComponent, view, 0, (RelativeLayout) array[1], (DividinglineView) array[6], (ImageView) array[2], (ImageView) array[4], (ImageView) array[5], (TextView) array[3]);
        this.mDirtyFlags = -1L;
        (this.rootLayout = (LinearLayout) array[0]).setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 1 means a rebind is pending. It stays set until executeBindings runs.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Returns false because no observable field is tracked.
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Returns true for every variable id and keeps nothing.
        return true;
    }
}

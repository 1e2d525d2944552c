/*
 * Builds an AvatarItemBinding from an inflated row by letting mapBindings sort views into array
 * slots by id, then handing the found views to the superclass. No variables or observable fields
 * are bound. mDirtyFlags therefore only records whether a rebind has been requested since the last
 * executeBindings. The constructor raises the flag through invalidateAll, executeBindings clears
 * it, and hasPendingBindings reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.component.common.R;
import jalrotro.component.common.widget.DividinglineView;
import com.makeramen.roundedimageview.RoundedImageView;

public class AvatarItemBindingImpl extends AvatarItemBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout rootLayout;

    static {
        AvatarItemBindingImpl.sViewsWithIds.put(R.id.iv_avatar, 1);
        AvatarItemBindingImpl.sViewsWithIds.put(R.id.tv_name, 2);
        AvatarItemBindingImpl.sViewsWithIds.put(R.id.divider, 3);
    }

    public AvatarItemBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Asks for 4 slots: the root plus the three ids registered above.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, AvatarItemBindingImpl.includedLayouts, AvatarItemBindingImpl.sViewsWithIds));
    }

    public AvatarItemBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        // Slots are cast in the superclass's parameter order, not slot order: slot 3 (divider)
        // comes first, then slot 1 (avatar), then slot 2 (name text).
        super(dataBindingComponent, view, 0, (DividinglineView) array[3], (RoundedImageView) array[1], (TextView) array[2]);
        // Starts with every bit set. invalidateAll at the end of this constructor narrows it to 1.
        this.mDirtyFlags = -1L;
        (this.rootLayout = (LinearLayout) array[0]).setTag(null);
        this.setRootTag(view);
        // Sets the flag to 1 and schedules one pass of executeBindings, which only resets the flag
        // because nothing is bound.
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
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Returns true for any variable id and stores nothing.
        return true;
    }
}

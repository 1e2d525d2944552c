/*
 * Creates a BannerButtonsBinding from an inflated banner layout. mapBindings places each view with
 * a registered id into its slot, and the constructor casts the slots and passes them to the
 * superclass. Beyond that, the class only tracks a dirty flag. invalidateAll sets the flag and
 * requests a rebind, executeBindings clears it, and no variable or observable field is ever bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.component.common.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BannerButtonsBindingImpl extends BannerButtonsBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout rootLayout;

    static {
        BannerButtonsBindingImpl.sViewsWithIds.put(R.id.banner, 1);
        BannerButtonsBindingImpl.sViewsWithIds.put(R.id.content, 2);
        BannerButtonsBindingImpl.sViewsWithIds.put(R.id.llayout_button, 3);
        BannerButtonsBindingImpl.sViewsWithIds.put(R.id.rlayout_left, 4);
        BannerButtonsBindingImpl.sViewsWithIds.put(R.id.tv_left, 5);
        BannerButtonsBindingImpl.sViewsWithIds.put(R.id.rlayout_right, 6);
        BannerButtonsBindingImpl.sViewsWithIds.put(R.id.tv_right, 7);
        BannerButtonsBindingImpl.sViewsWithIds.put(R.id.divider, 8);
    }

    public BannerButtonsBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Requests 9 slots: the root plus the eight registered ids.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 9, BannerButtonsBindingImpl.includedLayouts, BannerButtonsBindingImpl.sViewsWithIds));
    }

    public BannerButtonsBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        // Each slot is cast to the type expected at that position. Slot 8 (the divider) is passed
        // third as a plain View, and slot 5 (tv_left) follows slots 4 and 6, the two button
        // layouts.
        super(dataBindingComponent, view, 0, (RoundedImageView) array[1], (TextView) array[2], (View) array[8], (RelativeLayout) array[3], (RelativeLayout) array[4], (RelativeLayout) array[6], (TextView) array[5], (TextView) array[7]);
        this.mDirtyFlags = -1L;
        (this.rootLayout = (LinearLayout) array[0]).setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Resets under the lock so a concurrent invalidateAll and hasPendingBindings see a
            // consistent value.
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
        // Returns true for any variable id without storing anything.
        return true;
    }
}

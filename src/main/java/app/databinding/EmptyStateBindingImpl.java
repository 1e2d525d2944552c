/*
 * Connects an empty-state layout to its EmptyStateBinding superclass. The layout has an image with
 * a message and an action text, plus a loading panel with its own image and text. mapBindings
 * finds the six views by id, the constructor passes them on along with the root, and afterwards
 * only a dirty flag is kept. The flag is set on invalidateAll and cleared on executeBindings,
 * since nothing is bound.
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

public class EmptyStateBindingImpl extends EmptyStateBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    /**
     * Fills slots 1 to 6 with the registered ids. Slot 0 is taken by the root view.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        EmptyStateBindingImpl.sViewsWithIds.put(R.id.iv_img, 1);
        EmptyStateBindingImpl.sViewsWithIds.put(R.id.tv_text, 2);
        EmptyStateBindingImpl.sViewsWithIds.put(R.id.tv_action, 3);
        EmptyStateBindingImpl.sViewsWithIds.put(R.id.loading_layout, 4);
        EmptyStateBindingImpl.sViewsWithIds.put(R.id.iv_loading, 5);
        EmptyStateBindingImpl.sViewsWithIds.put(R.id.tv_loading, 6);
    }

    public EmptyStateBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Requests 7 slots: the root plus the six registered ids.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 7, EmptyStateBindingImpl.includedLayouts, EmptyStateBindingImpl.sViewsWithIds));
    }

    public EmptyStateBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        // Slot 0, a RelativeLayout, is passed to the superclass as the third argument, and slot 4,
        // the loading panel, goes in as a LinearLayout. This class declares no rootLayout field of
        // its own.
        super(dataBindingComponent, view, 0, (ImageView) array[1], (ImageView) array[5], (RelativeLayout) array[0], (LinearLayout) array[4], (TextView) array[3], (TextView) array[6], (TextView) array[2]);
        this.mDirtyFlags = -1L;
        // rootLayout is inherited, so this line relies on the super call above having already
        // assigned it.
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        // Leaves the flag at 1 and requests a rebind, so one executeBindings pass follows
        // construction.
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
        // Returns false because no observable field is registered; localFieldCount was 0.
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        return true;
    }
}

/*
 * Wraps a layout whose only tracked view is the root itself in a SingleViewBinding. No ids are
 * registered, so mapBindings returns a one-slot array holding the root, and that becomes the
 * container. A dirty flag is set by invalidateAll and cleared by executeBindings, because nothing
 * is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class SingleViewBindingImpl extends SingleViewBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    /**
     * Null because no child ids are registered. Only the root is collected.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    public long mDirtyFlags;

    public SingleViewBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Requests 1 slot, for the root alone.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 1, SingleViewBindingImpl.includedLayouts, SingleViewBindingImpl.sViewsWithIds));
    }

    public SingleViewBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        // The root in slot 0 doubles as the container field.
        super(dataBindingComponent, view, 0, (View) array[0]);
        this.mDirtyFlags = -1L;
        // Clears the container's tag before setRootTag attaches this binding to the same view.
        this.container.setTag(null);
        this.setRootTag(view);
        // Sets the flag to 1 and schedules a single binding pass.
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
        // Returns false because no observable field is tracked.
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        return true;
    }
}

/*
 * Concrete binding for the agreement layout: the public constructor maps the view tree into slots
 * by sViewsWithIds and delegates to the three-argument constructor, which picks the three text
 * views out of the array, tags the root and starts a rebind. mDirtyFlags is the only per-instance
 * state, and every read or write of it holds the binding's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.component.common.R;

/**
 * Agreement dialog binding with no expressions; executeBindings only clears the dirty flags.
 */
public class DialogUaAndPpBindingImpl extends DialogUaAndPpBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        DialogUaAndPpBindingImpl.sViewsWithIds.put(R.id.tv_content, 1);
        DialogUaAndPpBindingImpl.sViewsWithIds.put(R.id.btn_disagree, 2);
        DialogUaAndPpBindingImpl.sViewsWithIds.put(R.id.btn_agree, 3);
    }

    public DialogUaAndPpBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Four slots: the root at 0 and the three ids at 1 through 3.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, DialogUaAndPpBindingImpl.includedLayouts, DialogUaAndPpBindingImpl.sViewsWithIds));
    }

    public DialogUaAndPpBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        // Slots are filled by id as content 1, disagree 2, agree 3, while the base takes agree,
        // disagree, content; hence the order array[3], array[2], array[1].
        super(dataBindingComponent, view, 0, (TextView) array[3], (TextView) array[2], (TextView) array[1]);
        // Assigned here because the field has no initializer and would start at 0; -1L keeps the
        // binding pending until invalidateAll narrows the value to 1.
        this.mDirtyFlags = -1L;
        ((View) array[0]).setTag(null);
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
        return true;
    }
}

/*
 * Builds a LoadingListBinding from an inflated layout whose root is a RelativeLayout. It contains
 * a RecyclerView and a LoadingWidget. The two views are located by id through mapBindings and
 * handed to the superclass. The remaining methods only maintain a dirty flag: invalidateAll sets
 * it and schedules a rebind, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import jalrotro.component.common.R;
import jalrotro.component.common.widget.LoadingWidget;

public class LoadingListBindingImpl extends LoadingListBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    @NonNull
    public final RelativeLayout rootLayout;

    static {
        LoadingListBindingImpl.sViewsWithIds.put(R.id.recycler_view, 1);
        LoadingListBindingImpl.sViewsWithIds.put(R.id.load_widget, 2);
    }

    public LoadingListBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Requests 3 slots: root, recycler view and loading widget.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, LoadingListBindingImpl.includedLayouts, LoadingListBindingImpl.sViewsWithIds));
    }

    public LoadingListBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        // Slot 2 is passed first because the superclass takes the loading widget before the
        // recycler view.
        super(dataBindingComponent, view, 0, (LoadingWidget) array[2], (RecyclerView) array[1]);
        this.mDirtyFlags = -1L;
        (this.rootLayout = (RelativeLayout) array[0]).setTag(null);
        this.setRootTag(view);
        // Moves the flag from -1 to 1 and requests a rebind, so hasPendingBindings is true until
        // that pass runs.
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
            // Returns true between an invalidateAll and the next executeBindings, false after it.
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

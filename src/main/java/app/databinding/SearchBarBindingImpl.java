/*
 * Builds a SearchBarBinding from an inflated search bar whose root is a RelativeLayout.
 * mapBindings finds the search layout and its text by id, and both are passed to the superclass.
 * Apart from that, the class keeps only a dirty flag: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and nothing else is bound.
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

public class SearchBarBindingImpl extends SearchBarBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    /**
     * ll_search takes slot 1 and tv_text_search slot 2. Slot 0 is left for the root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    @NonNull
    public final RelativeLayout rootLayout;

    static {
        SearchBarBindingImpl.sViewsWithIds.put(R.id.ll_search, 1);
        SearchBarBindingImpl.sViewsWithIds.put(R.id.tv_text_search, 2);
    }

    public SearchBarBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Requests 3 slots: the root and two ids.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, SearchBarBindingImpl.includedLayouts, SearchBarBindingImpl.sViewsWithIds));
    }

    public SearchBarBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        super(dataBindingComponent, view, 0, (LinearLayout) array[1], (TextView) array[2]);
        this.mDirtyFlags = -1L;
        (this.rootLayout = (RelativeLayout) array[0]).setTag(null);
        this.setRootTag(view);
        // Sets the flag to 1 and requests one rebind.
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
            // Reports true only between invalidateAll and the next executeBindings.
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

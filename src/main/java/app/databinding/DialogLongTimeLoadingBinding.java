/*
 * Concrete binding of the long loading layout: the constructor maps three slots, casts slot 1 to
 * the progress view and slot 2 to the tip text for LongTimeLoadingBinding, tags the root with
 * itself and calls invalidateAll. Each invalidateAll sets mDirtyFlags to 0x1 and asks for a
 * rebind; the rebind only resets the flags to 0, since no data expressions exist.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import jalrotro.component.common.widget.LongtimeLoadingProgress;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.component.common.R;

public class DialogLongTimeLoadingBinding extends LongTimeLoadingBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_progress, 1);
        sViewsWithIds.put(R.id.tip_text, 2);
    }

    /**
     * -1L sets all 64 bits, so hasPendingBindings is true from field initialization until the
     * first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public DialogLongTimeLoadingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 3 is the root plus the two mapped ids; adding a view id to sViewsWithIds
        // needs this count raised too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DialogLongTimeLoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LongtimeLoadingProgress) bindings[1]
            , (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions are bound; only the pending state is cleared.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

/*
 * Binds a multi-root search layout to SearchBarBinding2 and adds a divider view of its own.
 * mapBindings walks every root into a five-slot array. The keyword input and clear button come
 * from ids, while the label, container and divider come from tags. The constructor clears those
 * tags, tags all roots with this binding and marks it dirty, and executeBindings then only resets
 * the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.R;
import jalrotro.component.common.widget.DividinglineView;

public class SearchKeywordBinding extends SearchBarBinding2  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.et_keyword, 3);
        sViewsWithIds.put(R.id.fl_clear, 4);
    }

    public long mDirtyFlags = -1L;
    @NonNull
    public final DividinglineView divider;

    public SearchKeywordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    public SearchKeywordBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The label at slot 0 and the container at slot 1 go last in the call, after the input (3)
        // and the clear button (4).
        super(bindingComponent, roots[0], 0, (EditText)bindings[3], (FrameLayout)bindings[4], (LinearLayout)bindings[1], (TextView)bindings[0]);
        this.container.setTag(null);
        // Assigned after super returns, because the superclass constructor has no divider
        // parameter.
        this.divider = (DividinglineView)bindings[2];
        this.divider.setTag(null);
        this.searchLabel.setTag(null);
        this.setRootTag(roots);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

}

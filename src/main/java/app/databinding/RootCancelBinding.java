/*
 * Binds a layout holding two linear layouts, the one in slot 0 and another with the id root, plus
 * a cancel text view, and tracks no variables. The constructor fills a three-slot array, passes
 * the layout with id root and the button to the parent, and keeps the slot-0 layout as
 * rootLayout2.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RootCancelBinding extends RootCancelBaseBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The id named root gets slot 1, not 0; slot 0 is the outermost view, so the parent's
        // rootLayout field receives bindings[1].
        sViewsWithIds.put(jalrotro.component.common.R.id.root, 1);
        sViewsWithIds.put(jalrotro.component.common.R.id.cancel, 2);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout2;

    public RootCancelBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public RootCancelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.rootLayout2 = (android.widget.LinearLayout) bindings[0];
        // setTag(null) is applied only to the slot-0 layout, not to the layout passed to the
        // parent.
        this.rootLayout2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

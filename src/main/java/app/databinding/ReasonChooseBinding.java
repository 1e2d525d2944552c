/*
 * Binds a row with two text views and a divider inside a relative layout root, with no variables
 * or observed fields. The constructor gets a four-slot array from mapBindings, passes three views
 * to the parent, keeps the root here and marks the binding dirty so that a rebind is requested.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ReasonChooseBinding extends ReasonChooseBaseBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(jalrotro.component.common.R.id.tv_reason, 1);
        sViewsWithIds.put(jalrotro.component.common.R.id.tv_choose, 2);
        sViewsWithIds.put(jalrotro.component.common.R.id.divider, 3);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public ReasonChooseBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ReasonChooseBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the id table: tv_choose is 2 and tv_reason is 1, so the reasonText
        // parameter receives the tv_choose view and chooseText receives the tv_reason view.
        super(bindingComponent, root, 0
            , (jalrotro.component.common.widget.DividinglineView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Slot 0 is the root; after its plain tag is cleared, setRootTag records this binding on
        // the root view so it can be found from that view again.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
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

/*
 * Concrete draft-row binding in which the root is the only bound view; mapBindings fills one slot,
 * which becomes slideView in the base class. Construction clears that view's tag, attaches the
 * binding to the root and requests a rebind. The layout has no variables or observed fields, so
 * the binding pass only resets the dirty flag.
 */
package app.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.mine.R;

/**
 * Binding of layout item_my_draft. It declares no variables, so binding only maps the views by id.
 */
public class ItemMomentBindingImpl extends ItemMomentBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    // Only the root is bound, so no view ids are mapped.
    public static final SparseIntArray sViewsWithIds = null;

    public ItemMomentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: index 0 is the root, and the null id map means no child view is looked up.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public ItemMomentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (jalrotro.module.mine.widget.LeftSlideView) bindings[0]
            );
        // slideView is bindings[0], the root itself, so this clears the root's tag before
        // setRootTag stores the binding.
        this.slideView.setTag(null);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Always false: no variable id is accepted.
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

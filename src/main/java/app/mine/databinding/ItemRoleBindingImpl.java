/*
 * Concrete bound-role row binding. mapBindings gathers the root and five id views into six slots.
 * Here slot 0, the root, goes to the base as itemLayout instead of a separate mboundView0 field.
 * The constructor clears that layout's tag, stores the binding on the root and requests a rebind,
 * and each binding pass just resets mDirtyFlags.
 */
package app.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.mine.R;

/**
 * Binding of layout item_role. It declares no variables, so binding only maps the views by id.
 */
public class ItemRoleBindingImpl extends ItemRoleBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; the views with ids take slots 1 to 5.
        sViewsWithIds = new SparseIntArray();
        // Slot order is 1 avatar, 2 nick, 3 server, 4 delete, 5 choose, and the casts in the array
        // constructor depend on it.
        sViewsWithIds.put(R.id.iv_role_avatar, 1);
        sViewsWithIds.put(R.id.tv_role_nick, 2);
        sViewsWithIds.put(R.id.tv_role_server, 3);
        sViewsWithIds.put(R.id.iv_role_delete, 4);
        sViewsWithIds.put(R.id.iv_role_choose, 5);
    }

    public ItemRoleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ItemRoleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            );
        // itemLayout is the root, so this clears the root's tag.
        this.itemLayout.setTag(null);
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
            // True from construction until the first executeBindings, because invalidateAll sets
            // the flag to 1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields were registered.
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

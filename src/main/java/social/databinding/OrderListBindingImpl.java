/*
 * Binds a layout to the CommentCountBinding parent. Its views come from a six-slot array that
 * mapBindings fills from the inflated tree. Slot 0 is the root and slots 1 to 5 are ids for a
 * count, an order icon and type, and an empty image and tip. The long constructor casts every slot
 * and hands them up, then uses the root field the parent holds. No variables are bound, so the
 * dirty-flag methods only track whether a rebind is pending.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OrderListBindingImpl extends CommentCountBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
    null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five ids plus the root slot give the six slots requested below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jalrotro.module.social.R.id.count, 1);
        sViewsWithIds.put(jalrotro.module.social.R.id.order_icon, 2);
        sViewsWithIds.put(jalrotro.module.social.R.id.order_type, 3);
        sViewsWithIds.put(jalrotro.module.social.R.id.empty_img, 4);
        sViewsWithIds.put(jalrotro.module.social.R.id.empty_tip, 5);
    }

    public OrderListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public OrderListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the parent's parameters. Slot 0 is passed first as a LinearLayout, and
        // slot 4 comes before slot 2.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // rootLayout is not declared in this class, so this is the field inherited from the parent
        // and set during super.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A value of 1 marks a rebind as pending.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags makes hasPendingBindings return false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

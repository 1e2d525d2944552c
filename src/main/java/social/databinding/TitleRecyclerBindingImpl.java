/*
 * Binds a title-and-list layout whose root is a LinearLayout. mapBindings fills six slots from the
 * inflated tree: slot 0 for the root, and slots 1 to 5 for the title bar, recycler view, bottom
 * bar and two texts. The long constructor casts these into TitleRecyclerBinding and keeps slot 0
 * as rootLayout. No variables are bound, so executeBindings only clears mDirtyFlags.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TitleRecyclerBindingImpl extends TitleRecyclerBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
    null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five ids plus the root give the count of 6 below; tv_top is slot 4 and tv_delete is slot
        // 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jalrotro.module.social.R.id.common_titlebar, 1);
        sViewsWithIds.put(jalrotro.module.social.R.id.recycler_view, 2);
        sViewsWithIds.put(jalrotro.module.social.R.id.ll_bottom, 3);
        sViewsWithIds.put(jalrotro.module.social.R.id.tv_top, 4);
        sViewsWithIds.put(jalrotro.module.social.R.id.tv_delete, 5);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public TitleRecyclerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public TitleRecyclerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 (ll_bottom) is passed before slot 2, and slot 5 before slot 4, to match the
        // parent's parameter order, so tv_delete becomes deleteText.
        super(bindingComponent, root, 0
            , (jalrotro.component.common.widget.TitleBar) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Slot 0 is kept here because the parent has no root field; its layout tag is then cleared
        // and the binding recorded on root.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // After construction this marks one rebind as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a rebind is still pending, whichever bits are set.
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
            // Nothing is bound to data, so clearing the flags completes the rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

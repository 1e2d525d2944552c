/*
 * Binds a message item layout, using mapBindings to fill an eleven-slot array from the inflated
 * tree. Slot 0 is the root and slots 1 to 10 are the ids in sViewsWithIds. The long constructor
 * casts every slot, root included, into MessageItemBinding5, then clears the root's tag and
 * registers the binding on it. No variables are bound, so a rebind only resets mDirtyFlags.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MessageItemBindingImpl2 extends MessageItemBinding5  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
    null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten ids plus the root slot give the count of 11 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jalrotro.module.social.R.id.body_view, 1);
        sViewsWithIds.put(jalrotro.module.social.R.id.user_info_layout, 2);
        sViewsWithIds.put(jalrotro.module.social.R.id.content_layout, 3);
        sViewsWithIds.put(jalrotro.module.social.R.id.relay_layout, 4);
        sViewsWithIds.put(jalrotro.module.social.R.id.image_layout, 5);
        sViewsWithIds.put(jalrotro.module.social.R.id.location_layout, 6);
        sViewsWithIds.put(jalrotro.module.social.R.id.hot_comment_layout, 7);
        sViewsWithIds.put(jalrotro.module.social.R.id.action_layout, 8);
        sViewsWithIds.put(jalrotro.module.social.R.id.like_list_layout, 9);
        sViewsWithIds.put(jalrotro.module.social.R.id.check_box, 10);
    }

    public MessageItemBindingImpl2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public MessageItemBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameters, not slot order. Slot 8 (action_layout) goes
        // first, and slot 0, the root, goes tenth as rootLayout.
        super(bindingComponent, root, 0
            , (jalrotro.module.social.dynamicmh.widget.MessageActionWidget) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.CheckBox) bindings[10]
            , (jalrotro.module.social.dynamicmh.widget.MessageContentWidget) bindings[3]
            , (jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget) bindings[7]
            , (jalrotro.module.social.dynamicmh.widget.MessageImageListWidget) bindings[5]
            , (jalrotro.module.social.dynamicmh.widget.MessageLikeWidget) bindings[9]
            , (jalrotro.module.social.dynamicmh.widget.MessageLocationWidget) bindings[6]
            , (jalrotro.module.social.dynamicmh.widget.MessageRelayWidget) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget) bindings[2]
            );
        // Reads the rootLayout field that the parent constructor just set from slot 0. This class
        // declares none of its own, so this line must come after super.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single dirty bit, then asks for a later executeBindings pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The lock pairs with the writes in invalidateAll and executeBindings, so a flag set
            // on another thread is seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores the id and value and reports true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is tracked, since the local field count passed up is 0, so a change
        // never triggers a rebind.
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is the whole rebind; no view is updated here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

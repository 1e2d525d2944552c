/*
 * Binds one message item layout: ten child views found by id, plus a RelativeLayout root in slot
 * 0, are cast and handed to the superclass constructor. Construction tags the root with this
 * binding and calls invalidateAll, which sets the dirty flag to one and asks for a rebind.
 * executeBindings only clears that flag because no variables or observable fields are bound.
 * hasPendingBindings reports true while the flag is non-zero.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

public class DynamicMessageItemBinding extends MessageItemBinding3  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 10 come from these ids and slot 0 holds the root, which gives the array size
        // of 11 passed to mapBindings.
        sViewsWithIds.put(R.id.body_view, 1);
        sViewsWithIds.put(R.id.user_info_layout, 2);
        sViewsWithIds.put(R.id.content_layout, 3);
        sViewsWithIds.put(R.id.relay_layout, 4);
        sViewsWithIds.put(R.id.image_layout, 5);
        sViewsWithIds.put(R.id.location_layout, 6);
        sViewsWithIds.put(R.id.hot_comment_layout, 7);
        sViewsWithIds.put(R.id.action_layout, 8);
        sViewsWithIds.put(R.id.like_list_layout, 9);
        sViewsWithIds.put(R.id.check_box, 10);
    }
    // Non-zero while a rebind is pending
    public long mDirtyFlags = -1L;

    public DynamicMessageItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public DynamicMessageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are passed in constructor parameter order, so slot 1, the body view, goes in
        // the second argument and slot 0, the root, in the tenth.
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
        this.userInfoLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Synchronised so that this write and the reset in executeBindings cannot
                // interleave across threads.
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
            // After this, hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}

/*
 * Binds a feed message item: user info, content, relay, image list, location, hot comment, action
 * and like widgets, a body LinearLayout and a CheckBox under a RelativeLayout root. Unlike the
 * bindings that keep their own root field, this class passes the root in slot 0 to the base class
 * and reaches it afterward through rootLayout. The short constructor maps eleven slots and the
 * array constructor casts them in the base argument order. invalidateAll then marks the binding
 * dirty, and executeBindings only resets the flag because no variables are stored.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.widget.MessageActionWidget;
import jalrotro.module.social.dynamicmh.widget.MessageContentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageImageListWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLikeWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLocationWidget;
import jalrotro.module.social.dynamicmh.widget.MessageRelayWidget;
import jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget;

public class MessageItemBinding4 extends DynamicMessageItemBase {
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Initial -1 keeps hasPendingBindings true until the first pass; 1 means invalidated and 0
     * means bound.
     */
    public long mDirtyFlags = -1;

    static {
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

    public MessageItemBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root plus the ten ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable as set without storing it; the class has no variable fields for
        // executeBindings to read.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With nothing to write to the views, clearing the flag under the lock is the whole
            // pass.
            this.mDirtyFlags = 0;
        }
    }

    public MessageItemBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base signature, not slot numbers: the action widget from slot 8
        // comes first, the body from slot 1 next, and the root from slot 0 is passed as a base
        // argument too.
        super(bindingComponent, root, 0, (MessageActionWidget) bindings[8], (LinearLayout) bindings[1], (CheckBox) bindings[10], (MessageContentWidget) bindings[3], (MessageHotCommentWidget) bindings[7], (MessageImageListWidget) bindings[5], (MessageLikeWidget) bindings[9], (MessageLocationWidget) bindings[6], (MessageRelayWidget) bindings[4], (RelativeLayout) bindings[0], (MessageUserInfoWidget) bindings[2]);
        // rootLayout is the base field set from bindings[0] in the call above, so this line must
        // come after super.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

/*
 * Binds the row that shows a feed message with a vote, giving its eleven mapped views plus the
 * root to MessageItemBinding6. mapBindings fills a twelve-slot array from the static id map, and
 * the second constructor casts each slot into its parent parameter. It has no variables or
 * observed fields. The single dirtyFlags value is set by invalidateAll, read by hasPendingBindings
 * and cleared by executeBindings, each under the instance lock.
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
import androidx.databinding.ViewDataBinding;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.widget.MessageActionWidget;
import jalrotro.module.social.dynamicmh.widget.MessageContentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageImageListWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLikeWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLocationWidget;
import jalrotro.module.social.dynamicmh.widget.MessageRelayWidget;
import jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget;
import jalrotro.module.social.vote.widget.VoteWidget;

/**
 * Binds dynamic_message_vote_holder_layout.
 */
public class DynamicMessageVoteHolderLayoutBinding extends MessageItemBinding6 {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        // footer_view takes slot 1. The vote widget sits at slot 6, between the image list and the
        // location view.
        viewIdMap.put(R.id.footer_view, 1);
        viewIdMap.put(R.id.user_info_layout, 2);
        viewIdMap.put(R.id.content_layout, 3);
        viewIdMap.put(R.id.relay_layout, 4);
        viewIdMap.put(R.id.image_layout, 5);
        viewIdMap.put(R.id.vote_widget, 6);
        viewIdMap.put(R.id.location_layout, 7);
        viewIdMap.put(R.id.hot_comment_layout, 8);
        viewIdMap.put(R.id.action_layout, 9);
        viewIdMap.put(R.id.like_list_layout, 10);
        viewIdMap.put(R.id.check_box, 11);
    }

    public DynamicMessageVoteHolderLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 = the eleven ids mapped above plus the root in slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includedLayouts, viewIdMap));
    }

    public DynamicMessageVoteHolderLayoutBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Arguments follow the parameter order of MessageItemBinding6, not slot order. For
        // example, slot 9 (action_layout) is passed first, slot 1 second and the root from slot 0
        // tenth. A new view must be placed at its parameter position and cast from its own slot.
        super(component, root, 0, (MessageActionWidget) bindings[9], (LinearLayout) bindings[1], (CheckBox) bindings[11], (MessageContentWidget) bindings[3], (MessageHotCommentWidget) bindings[8], (MessageImageListWidget) bindings[5], (MessageLikeWidget) bindings[10], (MessageLocationWidget) bindings[7], (MessageRelayWidget) bindings[4], (RelativeLayout) bindings[0], (MessageUserInfoWidget) bindings[2], (VoteWidget) bindings[6]);
        // All bits are set until invalidateAll reduces the flag to 1.
        this.dirtyFlags = -1L;
        this.setRootTag(root);
        // Starts the first rebind; until executeBindings runs, hasPendingBindings returns true.
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With no expressions to evaluate, binding only means clearing the flag.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that invalidateAll and executeBindings use when writing.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        // Called outside the synchronized block, so scheduling a rebind never runs while this lock
        // is held.
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Accepts any id without storing a value.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this always reports no change.
        return false;
    }
}

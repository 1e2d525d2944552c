/*
 * Binds the message item layout into the MessageItemBindingBase fields. Fourteen ids map to slots
 * 1 to 14, and slot 0 is the root RelativeLayout. The constructor casts each slot and passes it by
 * position, so the id-to-field pairing is set entirely by argument order. The dirty-flag methods
 * run a rebind cycle that binds no data and only clears the flag.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.widget.MessageActionWidget;
import jalrotro.module.social.dynamicmh.widget.MessageContentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLikeWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLocationWidget;
import jalrotro.module.social.dynamicmh.widget.MessageRelayWidget;
import jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget;

public class MessageItemBinding extends MessageItemBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Each view id gets a slot number from 1 upward; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.body_view, 1);
        sViewsWithIds.put(R.id.user_info_layout, 2);
        sViewsWithIds.put(R.id.content_layout, 3);
        sViewsWithIds.put(R.id.relay_layout, 4);
        sViewsWithIds.put(R.id.article_layout, 5);
        sViewsWithIds.put(R.id.article_title, 6);
        sViewsWithIds.put(R.id.article_fl, 7);
        sViewsWithIds.put(R.id.article_img, 8);
        sViewsWithIds.put(R.id.article_play, 9);
        sViewsWithIds.put(R.id.location_layout, 10);
        sViewsWithIds.put(R.id.hot_comment_layout, 11);
        sViewsWithIds.put(R.id.action_layout, 12);
        sViewsWithIds.put(R.id.like_list_layout, 13);
        sViewsWithIds.put(R.id.check_box, 14);
    }

    /**
     * Pending rebind bits, read and written under synchronized(this).
     */
    public long mDirtyFlags;

    public MessageItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: fourteen mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    public MessageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Pairings follow from argument position. For example, slot 8 (article_img) becomes
        // avatar, slot 6 (article_title) becomes nameText, slot 5 (article_layout) becomes
        // userInfoLayout, and slot 2 (user_info_layout) becomes userInfoWidget. Reordering these
        // arguments changes which view each field holds, and a type mismatch throws
        // ClassCastException.
        super(bindingComponent, root, 0, (MessageActionWidget) bindings[12], (FrameLayout) bindings[7],
                (RoundedImageView) bindings[8], (LinearLayout) bindings[5], (ImageView) bindings[9],
                (TextView) bindings[6], (LinearLayout) bindings[1], (CheckBox) bindings[14],
                (MessageContentWidget) bindings[3], (MessageHotCommentWidget) bindings[11], (MessageLikeWidget) bindings[13],
                (MessageLocationWidget) bindings[10], (MessageRelayWidget) bindings[4], (RelativeLayout) bindings[0],
                (MessageUserInfoWidget) bindings[2]);
        // All bits are set until invalidateAll narrows them to 1.
        this.mDirtyFlags = -1L;

        // rootLayout is the base field filled from slot 0. Its tag is cleared after mapping.
        this.rootLayout.setTag(null);

        // Registers this binding on the root view for later lookup by the data-binding library.
        setRootTag(root);

        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards the flag against a concurrent executeBindings; requestRebind runs after
        // release.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True until executeBindings has run after the latest invalidation.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never schedules a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is bound, so this only clears the flag.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

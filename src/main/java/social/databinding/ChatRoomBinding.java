/*
 * Binds the chat room layout without any data variables. The static id table tells mapBindings
 * which array slot each of eighteen views lands in. The constructor casts those slots and hands
 * them to the superclass, keeping the root LinearLayout from slot 0 in its own field. The
 * dirty-flag methods run the data-binding rebind cycle, which here only clears the flag because
 * nothing is bound to the views.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import jalrotro.module.social.R;
import jalrotro.module.social.chat.widget.ChatGroupNoticeWidget;
import jalrotro.module.social.chat.widget.ChatInputWidget;
import jalrotro.module.social.chat.widget.ChatRecordingWidget;
import jalrotro.module.social.chat.widget.EmotionWidget;
import jalrotro.module.social.chat.widget.MoreActionWidget;
import jalrotro.module.social.chatroom.widget.ChatRoomSelectWidget;

public class ChatRoomBinding extends ChatPanelBaseBinding  {

    /**
     * The layout has no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array. Numbering starts at 1 because slot
        // 0 is left for the root view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_area, 1);
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.back, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.iv_no_disturb, 5);
        sViewsWithIds.put(R.id.online_status, 6);
        sViewsWithIds.put(R.id.ll_chat_room_info, 7);
        sViewsWithIds.put(R.id.tv_chat_room_info, 8);
        sViewsWithIds.put(R.id.iv_title_drop, 9);
        sViewsWithIds.put(R.id.setting, 10);
        sViewsWithIds.put(R.id.recycler_view, 11);
        sViewsWithIds.put(R.id.layoutPlayAudio, 12);
        sViewsWithIds.put(R.id.notice_panel, 13);
        sViewsWithIds.put(R.id.chat_room_select, 14);
        sViewsWithIds.put(R.id.empty_view, 15);
        sViewsWithIds.put(R.id.input_layout, 16);
        sViewsWithIds.put(R.id.emotion_view, 17);
        sViewsWithIds.put(R.id.more_action_view, 18);
    }

    /**
     * Pending rebind bits; any nonzero value means executeBindings has not yet run since the last
     * invalidation. Read and written only under synchronized(this) in the methods below.
     */
    public long mDirtyFlags;

    @NonNull
    public final LinearLayout rootLayout;

    public ChatRoomBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 19 slots: the eighteen mapped ids fill 1 to 18, and slot 0 holds the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    public ChatRoomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast by position, so a layout view of another type fails here with
        // ClassCastException. A slot that mapBindings left empty passes through the cast as null.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (ChatRoomSelectWidget) bindings[14],
                (LinearLayout) bindings[1], (EmotionWidget) bindings[17], (View) bindings[15],
                (ChatInputWidget) bindings[16], (ImageView) bindings[5], (ImageView) bindings[9],
                (ChatRecordingWidget) bindings[12], (LinearLayout) bindings[7], (MoreActionWidget) bindings[18],
                (ChatGroupNoticeWidget) bindings[13], (TextView) bindings[6], (PullToRefreshRecyclerView) bindings[11],
                (ImageView) bindings[10], (TextView) bindings[4], (RelativeLayout) bindings[2], (TextView) bindings[8]);
        // Starts with every bit set; invalidateAll below then narrows it to 1.
        this.mDirtyFlags = -1L;

        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag the root layout carried once mapBindings has finished reading the views.
        this.rootLayout.setTag(null);

        // Attaches this binding to the root view so the data-binding library can find it from that
        // view later.
        setRootTag(root);

        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from racing a concurrent executeBindings; requestRebind runs
        // after the lock is released.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true from construction until executeBindings clears the flag, and again after
        // each invalidateAll.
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
        // With a local field count of 0, no observable fields are registered, so a field change
        // never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // No expressions are bound, so executing only clears the pending bits, after which
        // hasPendingBindings returns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

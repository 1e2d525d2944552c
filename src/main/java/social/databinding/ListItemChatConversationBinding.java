/*
 * Binds a conversation row, turning nine slots of the inflated tree into public view fields: the
 * root LinearLayout at slot 0 and eight id-mapped views at slots 1 to 8. Unlike the sibling row
 * bindings, it extends ViewDataBinding directly and declares its fields itself. No expressions are
 * bound, so the only state is mDirtyFlags, guarded by the object lock; invalidateAll raises it,
 * hasPendingBindings reads it and executeBindings clears it. The static map is filled at class
 * initialisation, before the constructor reads it.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

/**
 * Binds a conversation row (list_item_chat_conversation): avatar with unread badge, name, time,
 * send state, latest message and the mute mark.
 */
public class ListItemChatConversationBinding extends ViewDataBinding {

    /**
     * Set to null in the static block at the end of the class; this row maps no included layouts.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Filled by the static block at the bottom, which runs when the class is initialised and so
     * before any constructor reads the map.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    /**
     * The row root from slot 0; its mapping tag is cleared in the constructor.
     */
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final ImageView avatarImage;
    /**
     * Slot 2, found under the iv_notice id.
     */
    @NonNull
    public final TextView noticeText;
    @NonNull
    public final TextView nickText;
    @NonNull
    public final TextView timeText;
    /**
     * Slot 5, found under the tv_message_status id.
     */
    @NonNull
    public final ImageView messageStatusImage;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final ImageView noDisturbImage;
    /**
     * Slot 8, kept as a plain View, so any widget type at that id is accepted.
     */
    @NonNull
    public final View divider;

    public ListItemChatConversationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Count 9 is slot 0 for the root plus the eight ids mapped at the bottom.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * Each slot is cast to its field type, so a layout widget of another type at one of these ids
     * throws a ClassCastException here.
     */
    public ListItemChatConversationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields: nothing observable is watched, which matches onFieldChange always
        // answering false.
        super(bindingComponent, root, 0);
        this.avatarImage = (ImageView) bindings[1];
        this.noticeText = (TextView) bindings[2];
        this.nickText = (TextView) bindings[3];
        this.timeText = (TextView) bindings[4];
        this.messageStatusImage = (ImageView) bindings[5];
        this.messageText = (TextView) bindings[6];
        this.noDisturbImage = (ImageView) bindings[7];
        this.divider = (View) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root, then stores this binding on the
        // root and schedules the first pass.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a pass only marks the row clean.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Lowers the initial all-ones value to the single full-rebind bit, so any later pass
            // sees work to do.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set; the return after the lock gives false otherwise.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared: any id is accepted, nothing is kept and true is returned.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    static {
        // Runs once per class, before any instance exists. The per-instance mDirtyFlags
        // initialiser runs after super returns, and the constructor's invalidateAll then
        // overwrites it.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.iv_notice, 2);
        sViewsWithIds.put(R.id.tv_nick, 3);
        sViewsWithIds.put(R.id.tv_time, 4);
        sViewsWithIds.put(R.id.tv_message_status, 5);
        sViewsWithIds.put(R.id.tv_message, 6);
        sViewsWithIds.put(R.id.iv_no_disturb, 7);
        sViewsWithIds.put(R.id.divider, 8);
    }
}

/*
 * Binds the chat room row: the root RelativeLayout, the avatar and two text views are found once
 * and handed to UserRowBinding, and no expressions are bound. Construction maps the tree into four
 * slots, clears the root's mapping tag, stores the binding on the root and schedules a first pass.
 * The only state is the dirty flag, always touched under the object lock: invalidateAll sets it,
 * hasPendingBindings reports it and executeBindings clears it.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.module.social.R;

/**
 * Binding of item_chat_room: a room row with avatar, member count and name.
 */
public class ItemChatRoomBinding extends UserRowBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * One slot per view id; the size 4 used by the constructor is slot 0 for the root plus these
     * three.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar_image, 1);
        sViewsWithIds.put(R.id.name_text, 2);
        sViewsWithIds.put(R.id.sub_text, 3);
    }

    /**
     * Starts with every bit set; invalidateAll in the constructor lowers it to 1 before any pass
     * runs.
     */
    private long mDirtyFlags = -1L;

    public ItemChatRoomBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemChatRoomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is passed as the row layout, and slots 1 to 3 follow sViewsWithIds, so
        // reordering the map means reordering these casts too.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view; the line above cleared the tag that mapBindings
        // used to find that root.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules the pending pass, outside the lock so the scheduling runs without holding this
        // object.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist here, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions exist, so a pass only marks the row clean.
            mDirtyFlags = 0;
        }
    }
}

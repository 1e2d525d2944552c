/*
 * Connects the chat room select layout to RecyclerBaseBinding's CustomRecyclerView and also
 * exposes the layout's root as a FrameLayout. mapBindings fills slot 1 with the recycler found by
 * its id and slot 0 with the root, and the private constructor casts both. setVariable returns
 * false for every id, so no variable is claimed.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.component.common.widget.CustomRecyclerView;
import jalrotro.module.social.R;

/**
 * Binding of widget_chat_room_select: the grid of sub-rooms ("halls") of a chat room.
 */
public class WidgetChatRoomSelectBinding extends RecyclerBaseBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    @NonNull
    public final FrameLayout rootLayout;
    /**
     * Starts with all bits set, so everything counts as dirty until invalidateAll narrows the flag
     * to bit 0.
     */
    private long mDirtyFlags = -1L;

    public WidgetChatRoomSelectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 2 covers the root in slot 0 and the recycler in slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private WidgetChatRoomSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CustomRecyclerView) bindings[1]);
        // The root comes from slot 0, so the layout's top view must be a FrameLayout.
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then stores this binding on the root under a
        // separate tag key.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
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
        // Reports every id as not handled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

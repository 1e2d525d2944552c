/*
 * Binds a pair of chat-room items: a LinearLayout root with two FrameLayouts, each including the
 * item_chat_room layout whose nested bindings become leftItem and rightItem. The parent forwards
 * lifecycle, invalidation and pending checks to both children and keeps its own dirty bits, set to
 * the full-rebind bit by invalidateAll and to the left or right bit when a child reports a
 * whole-object change through onFieldChange. executeBindings clears the bits and then runs each
 * child's pending bindings.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jalrotro.module.social.DataBindingIds;
import jalrotro.module.social.R;

public class ChatRoomPairBinding extends PairIncludeBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        // Sized to the five binding slots: 0 the root, 1 and 2 the frames, 3 and 4 the included
        // item bindings.
        includes = new ViewDataBinding.IncludedLayouts(5);
        // The view in slot 1 includes item_chat_room with its binding placed in slot 3; slot 2
        // does the same into slot 4, and the constructor reads these as leftItem and rightItem.
        includes.setIncludes(1,
                new String[] {"item_chat_room"},
                new int[] {3},
                new int[] {R.layout.item_chat_room});
        includes.setIncludes(2,
                new String[] {"item_chat_room"},
                new int[] {4},
                new int[] {R.layout.item_chat_room});
        viewsWithIds = null;
    }

    // bit 0: left item changed, bit 1: right item changed, bit 2: full rebind
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final FrameLayout leftFrame;
    @NonNull
    public final FrameLayout rightFrame;

    public ChatRoomPairBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    public ChatRoomPairBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, indexes 0 and 1, which onFieldChange maps to the left and right item.
        super(bindingComponent, root, 2, (UserRowBinding) bindings[3], (UserRowBinding) bindings[4]);
        // Marks each child as contained by this binding, so a pending-binding run requested on a
        // child goes through this parent.
        setContainedBinding(leftItem);
        setContainedBinding(rightItem);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        leftFrame = (FrameLayout) bindings[1];
        leftFrame.setTag(null);
        rightFrame = (FrameLayout) bindings[2];
        rightFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        // Children are invalidated too, so the next pass refreshes them along with this root;
        // leftItem and rightItem are already set because the super call ran first.
        leftItem.invalidateAll();
        rightItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Own flags are checked first; otherwise either child with work pending makes the pair
        // report pending.
        if (leftItem.hasPendingBindings()) {
            return true;
        }
        if (rightItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        leftItem.setLifecycleOwner(lifecycleOwner);
        rightItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int index, Object object, int fieldId) {
        switch (index) {
            case 0:
                return onLeftItemChange((UserRowBinding) object, fieldId);
            case 1:
                return onRightItemChange((UserRowBinding) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        executeBindingsOn(leftItem);
        executeBindingsOn(rightItem);
    }

    public final boolean onLeftItemChange(UserRowBinding leftItem, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized (this) {
                // After invalidateAll leaves 4, a left change gives 4 | 1 = 5, and a right change
                // then gives 7.
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onRightItemChange(UserRowBinding rightItem, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }
}

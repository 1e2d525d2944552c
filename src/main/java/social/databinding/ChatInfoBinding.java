/*
 * Finds the chat settings views by id, passes them to ChatInfoBaseBinding, and keeps the root
 * LinearLayout as mboundView0. No variables or expressions are bound, so a rebind only clears
 * mDirtyFlags. invalidateAll sets that flag and hasPendingBindings reads it.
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

import jalrotro.component.common.widget.TitleBar;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.widget.ChatSettingItem;

/**
 * Binds the one-to-one chat settings (activity_chat_game_setting).
 */
public class ChatInfoBinding extends ChatInfoBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    @NonNull
    public final LinearLayout mboundView0;

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public ChatInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array needs 6 slots: slot 0 for the root and slots 1 to 5 for the ids in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ChatInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TitleBar) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (ChatSettingItem) bindings[4]
            , (ChatSettingItem) bindings[5]
        );
        // Slot 0 holds the root view, cast to LinearLayout.
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then ties this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers run before this body, so mDirtyFlags is all ones here; invalidateAll
        // lowers it to 1 before requesting a rebind.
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
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    static {
        // The static block runs once when the class loads, before any constructor reads these
        // maps.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.conversation_stick_top, 4);
        sViewsWithIds.put(R.id.clear_msg_history, 5);
    }
}

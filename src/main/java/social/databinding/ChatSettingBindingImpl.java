/*
 * Keeps references to a chat settings screen's views. The constructor walks the inflated view tree
 * once through mapBindings, which uses sViewsWithIds to put each listed view into a fixed slot of
 * a 12-element array. It passes slots 1 to 11 to the parent class and keeps slot 0 as root. One
 * dirty flag, read and written under the instance lock, links invalidateAll, hasPendingBindings
 * and executeBindings. executeBindings sets no view property and only clears that flag.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

public class ChatSettingBindingImpl extends ChatSettingsBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout root;

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag under the lock is the whole rebind here, so hasPendingBindings
            // returns false until invalidateAll sets the flag again.
            mDirtyFlags = 0;
        }
    }

    public ChatSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot count 12 is slot 0 for the root plus slots 1 to 11 from sViewsWithIds. For example,
        // R.id.report maps to 11, so bindings[11] becomes the eighth view argument to super.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    public ChatSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (jalrotro.module.social.chat.widget.ChatSettingItem) bindings[10]
            , (jalrotro.module.social.chat.widget.ChatSettingItem) bindings[8]
            , (jalrotro.module.social.chat.widget.ChatSettingItem) bindings[7]
            , (jalrotro.module.social.chat.widget.ChatSettingItem) bindings[6]
            , (jalrotro.module.social.chat.widget.ChatSettingItem) bindings[9]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[4]
            , (jalrotro.module.social.chat.widget.ChatSettingItem) bindings[11]
            , (RelativeLayout) bindings[2]
            , (jalrotro.component.common.widget.TitleBar) bindings[1]
            , (TextView) bindings[3]
        );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        // By now super has returned and the mDirtyFlags initializer has run. invalidateAll then
        // replaces that all-ones start value with 0x1 and schedules the first rebind.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    static {
        sIncludes = null;
        // Keys are layout ids and values are slots in the array mapBindings fills. Each slot from
        // 1 to 11 is used once, and the constructor's casts must match the view types found at
        // those slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.rl_group_members, 2);
        sViewsWithIds.put(R.id.tv_group_members_title, 3);
        sViewsWithIds.put(R.id.ll_group_members_content, 4);
        sViewsWithIds.put(R.id.ll_group_members, 5);
        sViewsWithIds.put(R.id.group_name, 6);
        sViewsWithIds.put(R.id.group_announcement, 7);
        sViewsWithIds.put(R.id.conversation_stick_top, 8);
        sViewsWithIds.put(R.id.group_no_disturb, 9);
        sViewsWithIds.put(R.id.clear_msg_history, 10);
        sViewsWithIds.put(R.id.report, 11);
    }
}

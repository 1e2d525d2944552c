/*
 * Concrete binding for a layout that declares no variables. The public constructor has
 * ViewDataBinding.mapBindings fill a ten-slot array, with the root at index 0 and each id in
 * sparseViewIds at its given index. The array constructor then casts the slots into the parent's
 * fields. The flag methods follow the base class rebind cycle: invalidateAll marks work and
 * schedules a rebind, hasPendingBindings reports it, and executeBindings only clears the flag, as
 * nothing is bound.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

public class ChatSettingsBindingImpl extends ChatSettingsBinding2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final android.util.SparseIntArray sparseViewIds;
    static {
        // Each id's number is its slot in the bindings array and must match the cast in the array
        // constructor; for example, R.id.exit at 9 ends up in the exit field.
        sparseViewIds = new android.util.SparseIntArray();
        sparseViewIds.put(R.id.title_bar, 1);
        sparseViewIds.put(R.id.rl_group_members, 2);
        sparseViewIds.put(R.id.tv_group_members_title, 3);
        sparseViewIds.put(R.id.ll_group_members_content, 4);
        sparseViewIds.put(R.id.ll_group_members, 5);
        sparseViewIds.put(R.id.group_name, 6);
        sparseViewIds.put(R.id.group_announcement, 7);
        sparseViewIds.put(R.id.conversation_stick_top, 8);
        sparseViewIds.put(R.id.exit, 9);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public ChatSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root plus the nine ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, sparseViewIds));
    }
    public ChatSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (jalrotro.module.social.chat.widget.ChatSettingItem) bindings[8]
            , (jalrotro.module.social.chat.widget.ChatSettingItem) bindings[9]
            , (jalrotro.module.social.chat.widget.ChatSettingItem) bindings[7]
            , (jalrotro.module.social.chat.widget.ChatSettingItem) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (jalrotro.component.common.widget.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 is the root LinearLayout, which is kept in this class rather than passed to the
        // parent.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // By now the field initialiser has set mDirtyFlags to all ones; this call lowers it to 0x1
        // and asks for the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): any
    flag mapping end*/
}

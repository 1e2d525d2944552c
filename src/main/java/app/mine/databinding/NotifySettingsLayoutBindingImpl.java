/*
 * Builds a NotifySettingsLayoutBinding from an inflated tree, for a layout with no binding
 * variables or expressions. The static id table gives each view a slot, mapBindings fills a 9-slot
 * array with the root at slot 0, and the second constructor casts the slots into the base fields.
 * mDirtyFlags is guarded by the instance lock; invalidateAll sets it and executeBindings clears
 * it.
 */
package app.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.mine.R;

public class NotifySettingsLayoutBindingImpl extends NotifySettingsLayoutBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots run from 1 to 8, which matches the array size of 9 passed to mapBindings. Table
        // order is not constructor order: v_system_notify takes slot 2, yet it is passed last to
        // the base constructor as systemNotifyMenu.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.v_system_notify, 2);
        sViewsWithIds.put(R.id.tv_tips, 3);
        sViewsWithIds.put(R.id.v_system_msg, 4);
        sViewsWithIds.put(R.id.v_chat_msg, 5);
        sViewsWithIds.put(R.id.v_dynamic_msg, 6);
        sViewsWithIds.put(R.id.v_no_disturb_at_night, 7);
        sViewsWithIds.put(R.id.v_select_time, 8);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public NotifySettingsLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public NotifySettingsLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (jalrotro.component.common.widget.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (jalrotro.module.mine.widget.SettingNotifyMenuWidget) bindings[5]
            , (jalrotro.module.mine.widget.SettingNotifyMenuWidget) bindings[6]
            , (jalrotro.module.mine.widget.SettingNotifyMenuWidget) bindings[7]
            , (jalrotro.module.mine.widget.SettingMenuWidget) bindings[8]
            , (jalrotro.module.mine.widget.SettingNotifyMenuWidget) bindings[4]
            , (jalrotro.module.mine.widget.SettingMenuWidget) bindings[2]
            );
        // rootLayout lives only in this subclass and is taken from slot 0, which mapBindings fills
        // with the root view.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial mDirtyFlags with 0x1 and asks for a first rebind.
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
        // Stores nothing; true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call passed 0 observable slots, so the switch has no cases and false is
        // returned.
        switch (localFieldId) {
        }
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
}

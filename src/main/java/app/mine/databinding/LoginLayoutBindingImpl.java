/*
 * Builds a LoginLayoutBinding from an inflated view tree, for a layout with no binding variables
 * or expressions. The static table gives each view id a slot, mapBindings walks the tree to fill a
 * 20-slot array, and the second constructor casts each slot into a base-class field. mDirtyFlags
 * is guarded by the instance lock: invalidateAll sets it, hasPendingBindings reads it, and
 * executeBindings clears it without touching any view.
 */
package app.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.mine.R;

public class LoginLayoutBindingImpl extends LoginLayoutBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is never put here because mapBindings keeps it for the root view. Ids therefore
        // take slots 1 to 19, and the array size passed below is 20.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_titlebar, 1);
        sViewsWithIds.put(R.id.llayout_login_userlogin, 2);
        sViewsWithIds.put(R.id.rlayout_login_account, 3);
        sViewsWithIds.put(R.id.et_login_account, 4);
        sViewsWithIds.put(R.id.btn_login_clear, 5);
        sViewsWithIds.put(R.id.rlayout_login_down, 6);
        sViewsWithIds.put(R.id.btn_login_down, 7);
        sViewsWithIds.put(R.id.v_login_split_line, 8);
        sViewsWithIds.put(R.id.rlayout_login_pwd, 9);
        sViewsWithIds.put(R.id.et_login_pwd, 10);
        sViewsWithIds.put(R.id.btn_key_clear, 11);
        sViewsWithIds.put(R.id.tv_login_login, 12);
        sViewsWithIds.put(R.id.tv_forgot_pwd, 13);
        sViewsWithIds.put(R.id.fl_login_cb, 14);
        sViewsWithIds.put(R.id.iv_login_check, 15);
        sViewsWithIds.put(R.id.fl_user_agreement, 16);
        sViewsWithIds.put(R.id.fl_private_policy, 17);
        sViewsWithIds.put(R.id.rl_bottom, 18);
        sViewsWithIds.put(R.id.top_hint, 19);
    }

    public LoginLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    public LoginLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class that no observable fields are registered. Each cast must
        // match the view type in its slot; for example, slot 11 must be an ImageButton for
        // keyClearButton, or construction fails with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (jalrotro.component.common.widget.AccountAutoCompleteTextView) bindings[4]
            , (android.widget.EditText) bindings[10]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (jalrotro.component.common.widget.DividinglineView) bindings[8]
            , (jalrotro.component.common.widget.TitleBar) bindings[1]
            );
        // Clears the root view's tag. setRootTag then records this binding on the root, so it can
        // be found from that view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial value of mDirtyFlags with the single bit 0x1 and
        // schedules a first rebind.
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind. hasPendingBindings then reports false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

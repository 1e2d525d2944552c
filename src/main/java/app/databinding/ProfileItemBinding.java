/*
 * Binds a profile row: a rounded avatar image, a nickname, an online marker, an extra-info row
 * with server and level text, a server divider view and two dividers, under a linear layout root.
 * The constructor finds ten views by id, passes nine to the parent and keeps the root itself in
 * rootLayout. No variables are bound, so invalidateAll followed by executeBindings only raises and
 * clears the dirty flag.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ProfileItemBinding extends ProfileItemBaseBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each value is the array slot that mapBindings fills for that id; slot 0 goes to the
        // root, so ids start at 1 and the size passed below is 10.
        sViewsWithIds.put(jalrotro.component.common.R.id.iv_avatar, 1);
        sViewsWithIds.put(jalrotro.component.common.R.id.tv_nickname, 2);
        sViewsWithIds.put(jalrotro.component.common.R.id.iv_online, 3);
        sViewsWithIds.put(jalrotro.component.common.R.id.ll_extra_info, 4);
        sViewsWithIds.put(jalrotro.component.common.R.id.tv_server, 5);
        sViewsWithIds.put(jalrotro.component.common.R.id.v_server_divider, 6);
        sViewsWithIds.put(jalrotro.component.common.R.id.tv_level, 7);
        sViewsWithIds.put(jalrotro.component.common.R.id.divider, 8);
        sViewsWithIds.put(jalrotro.component.common.R.id.divider_2, 9);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public ProfileItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ProfileItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index comes from the table above; divider is 8 and divider_2 is 9, so the two
        // DividinglineView arguments read bindings[8] and bindings[9].
        super(bindingComponent, root, 0
            , (jalrotro.component.common.widget.DividinglineView) bindings[8]
            , (jalrotro.component.common.widget.DividinglineView) bindings[9]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[6]
            );
        // The root is not one of the parent's fields, so it is cast from slot 0 and kept here
        // before its tag is cleared.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

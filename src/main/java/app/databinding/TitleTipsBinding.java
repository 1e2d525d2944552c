/*
 * Binds a tips layout under a linear layout root and tracks no variables, so executeBindings only
 * clears the dirty flag. The constructor maps five views by id, passes four to the parent, keeps
 * the root in rootLayout, tags it with this binding and marks it dirty to request a rebind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TitleTipsBinding extends TitleTipsBaseBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // iv_title 1, title 2, tv_tips 3 and divider 4, plus the root in slot 0, account for the
        // size 5 given to mapBindings.
        sViewsWithIds.put(jalrotro.component.common.R.id.iv_title, 1);
        sViewsWithIds.put(jalrotro.component.common.R.id.title, 2);
        sViewsWithIds.put(jalrotro.component.common.R.id.tv_tips, 3);
        sViewsWithIds.put(jalrotro.component.common.R.id.divider, 4);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public TitleTipsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public TitleTipsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The divider comes first in the parent's parameters, so slot 4 is passed before slots 1
        // to 3.
        super(bindingComponent, root, 0
            , (jalrotro.component.common.widget.DividinglineView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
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
            // This returns true from construction until executeBindings runs, because the
            // constructor sets the flag to 1.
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

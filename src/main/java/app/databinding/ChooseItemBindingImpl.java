/*
 * Concrete binding for the choice item layout. mapBindings fills a four-slot array from
 * viewsWithIds: slot 0 is the RelativeLayout root, and slots 1 to 3 are the image, title and
 * author. The constructor passes those to the base class in its parameter order and keeps the
 * root. With no layout variables, binding reduces to a dirty flag that invalidateAll sets and
 * executeBindings clears.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ChooseItemBindingImpl extends ChooseItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    public static final android.util.SparseIntArray viewsWithIds;
    static {
        includes = null;
        // Slots follow this table, so tv_title is slot 2 and tv_author is slot 3; the size 4
        // passed to mapBindings must stay above slot 3.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(jalrotro.component.common.R.id.iv_choose, 1);
        viewsWithIds.put(jalrotro.component.common.R.id.tv_title, 2);
        viewsWithIds.put(jalrotro.component.common.R.id.tv_author, 3);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public ChooseItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    public ChooseItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes image, author, title, so the slots are passed as 1, 3, 2;
        // swapping 2 and 3 would hand the title view in as author.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout's own tag on the root before setRootTag attaches this binding.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id without storing anything, as the layout defines no variables.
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
}

/*
 * Binds a search list layout whose root is a RelativeLayout, holding a title bar, a refreshable
 * list and a load widget. mapBindings fills four slots from the inflated tree, and the long
 * constructor casts slots 1 to 3 into SearchListBinding2. It keeps slot 0 as rootLayout. Nothing
 * is bound to data, so executeBindings only clears mDirtyFlags.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SearchListBindingImpl2 extends SearchListBinding2  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
    null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The slots run 1 to 3 in id order, and with the root in slot 0 the array size is 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jalrotro.module.social.R.id.title_bar, 1);
        sViewsWithIds.put(jalrotro.module.social.R.id.pull_to_refresh_list, 2);
        sViewsWithIds.put(jalrotro.module.social.R.id.load_widget, 3);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public SearchListBindingImpl2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public SearchListBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 goes first because the parent constructor takes loadWidget before
        // pullToRefreshList and titleBar.
        super(bindingComponent, root, 0
            , (jalrotro.component.common.widget.ListItemLoadWidget) bindings[3]
            , (jalrotro.component.common.widget.PullToRefreshCustomRecyclerView) bindings[2]
            , (jalrotro.component.common.widget.SearchTitleBar) bindings[1]
            );
        // Slot 0 must be a RelativeLayout, or this cast throws ClassCastException.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The all-ones value from the initializer is replaced with one dirty bit during
                // construction.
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
            // No view depends on a variable, so there is nothing to apply after the reset.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

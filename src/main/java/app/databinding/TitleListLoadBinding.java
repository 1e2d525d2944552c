/*
 * Binds a list page with a title bar, a pull-to-refresh recycler list and a list load widget under
 * a relative layout root, and holds no variables. It fills a four-slot array, passes the three
 * widgets to ListPageBinding, keeps the root in its own field, tags the root and marks the binding
 * dirty.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TitleListLoadBinding extends ListPageBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Ids take slots 1 to 3 in the order listed, and slot 0 is the root, so the array size
        // given to mapBindings is 4.
        sViewsWithIds.put(jalrotro.component.common.R.id.title_bar, 1);
        sViewsWithIds.put(jalrotro.component.common.R.id.pull_to_refresh_list, 2);
        sViewsWithIds.put(jalrotro.component.common.R.id.load_widget, 3);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public TitleListLoadBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public TitleListLoadBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The widgets go to ListPageBinding's constructor as load widget (slot 3), list (slot 2)
        // and title bar (slot 1), which is why the indices run backwards against the table.
        super(bindingComponent, root, 0
            , (jalrotro.component.common.widget.ListItemLoadWidget) bindings[3]
            , (jalrotro.component.common.widget.PullToRefreshCustomRecyclerView) bindings[2]
            , (jalrotro.component.common.widget.TitleBar) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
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

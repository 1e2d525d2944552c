/*
 * Binds the all-group layout's title bar, list and loading views into ListPageBinding. The layout
 * has no variables or expressions, so a rebind only resets the dirty flag.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import jalrotro.component.common.widget.LoadingWidget;
import jalrotro.component.common.widget.TitleBar;
import jalrotro.module.social.R;

/**
 * Binds activity_all_group.
 */
public class AllGroupBinding extends ListPageBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        // Each view id maps to its slot in the bindings array; slot 0 is the root, so 3 ids need
        // the array of 4 passed to mapBindings.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.title_bar, 1);
        viewIdMap.put(R.id.recycler_view, 2);
        viewIdMap.put(R.id.loading, 3);
    }

    public AllGroupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    public AllGroupBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The slots are cast to what ListPageBinding takes, in its order of list, loading and
        // title bar, which is slots 2, 3, 1.
        super(component, root, 0, (RecyclerView) bindings[2], (LoadingWidget) bindings[3], (TitleBar) bindings[1]);
        // -1 marks everything dirty; invalidateAll then sets the flag to 1 and requests a rebind.
        this.dirtyFlags = -1L;
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is all a rebind does; hasPendingBindings then reports false until
            // the next invalidateAll.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Accepts any variable id without storing it.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

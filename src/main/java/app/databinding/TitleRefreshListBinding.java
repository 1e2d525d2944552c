/*
 * Binds a list screen whose RelativeLayout root holds a title row, a pull-to-refresh list and a
 * load widget; the title row contains a TitleBar and an add image. mapBindings fills a six-slot
 * array from the root. The array constructor hands the five found views to
 * ImageLoadListBaseBinding in its parameter order and keeps the root in rootLayout3, then tags the
 * root and requests a rebind. Nothing is bound, so a rebind only resets dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.component.common.R;
import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;
import jalrotro.component.common.widget.TitleBar;

public class TitleRefreshListBinding extends ImageLoadListBaseBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Five ids take slots 1 to 5, and slot 0 is the root, hence six slots.
        viewsWithIds.put(R.id.rl_title_bar, 1);
        viewsWithIds.put(R.id.title_bar, 2);
        viewsWithIds.put(R.id.iv_add, 3);
        viewsWithIds.put(R.id.pull_to_refresh_list, 4);
        viewsWithIds.put(R.id.load_widget, 5);
    }

    @NonNull
    public final RelativeLayout rootLayout3;

    public long dirtyFlags = -1;

    public TitleRefreshListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    public TitleRefreshListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order differs from slot order: iv_add in slot 3 comes first, then load_widget
        // in slot 5, the list in slot 4, rl_title_bar in slot 1 and title_bar in slot 2.
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (ListItemLoadWidget) bindings[5]
                , (PullToRefreshCustomRecyclerView) bindings[4]
                , (RelativeLayout) bindings[1]
                , (TitleBar) bindings[2]
        );
        this.rootLayout3 = (RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to recognise the root, before setRootTag stores
        // this binding on it.
        this.rootLayout3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

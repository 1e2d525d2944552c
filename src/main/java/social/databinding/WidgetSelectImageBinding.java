/*
 * Connects the media picker grid to NineItemBindingBase through nine copies of an included item
 * layout, with no views bound by id. The static block lists the nine includes under the root.
 * mapBindings builds a MediaPickerItemBinding for each include and stores it in slots 1 to 9, and
 * the constructor passes those bindings on in slot order. dirtyFlags then tracks a single pending
 * rebind.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

/**
 * Binds widget_select_image: nine included media slots, in slots one to nine.
 */
public class WidgetSelectImageBinding extends NineItemBindingBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Null because only includes are captured; no plain view id has a slot.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = null;
    public long dirtyFlags;

    static {
        // Ten slots: the root at 0 and one for each include.
        includedLayouts = new ViewDataBinding.IncludedLayouts(10);
        String[] names = new String[9];
        int[] indexes = new int[9];
        int[] layouts = new int[9];
        for (int i = 0; i < 9; i++) {
            names[i] = "widget_select_image_item";
            // Each slot is the loop index plus one, so i = 0 goes to slot 1 and i = 8 to slot 9,
            // leaving slot 0 for the root.
            indexes[i] = i + 1;
            layouts[i] = R.layout.widget_select_image_item;
        }
        // The root (slot zero) holds the nine includes.
        includedLayouts.setIncludes(0, names, indexes, layouts);
    }

    public WidgetSelectImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 10 must match the IncludedLayouts size set in the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
    }

    public WidgetSelectImageBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Each slot holds the included item's binding rather than a view, hence the
        // MediaPickerItemBinding casts.
        super(component, root, 0, (MediaPickerItemBinding) bindings[1], (MediaPickerItemBinding) bindings[2],
                (MediaPickerItemBinding) bindings[3], (MediaPickerItemBinding) bindings[4], (MediaPickerItemBinding) bindings[5],
                (MediaPickerItemBinding) bindings[6], (MediaPickerItemBinding) bindings[7], (MediaPickerItemBinding) bindings[8],
                (MediaPickerItemBinding) bindings[9]);
        this.dirtyFlags = -1L;
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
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
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

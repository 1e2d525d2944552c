/*
 * Binds an action row whose ConstraintLayout root holds an image, three text views and two
 * dividers, with no variables or observed fields. mapBindings fills a seven-slot array using the
 * id table, the constructor hands the slots to the base class in its parameter order, and the
 * dirty flag then only records whether a rebind is pending.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

public class ItemActionBinding extends ItemActionBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so the six ids take slots 1 to 6 and the array size passed to
        // mapBindings is 7.
        viewsWithIds.put(R.id.image, 1);
        viewsWithIds.put(R.id.add_fav, 2);
        viewsWithIds.put(R.id.divider0, 3);
        viewsWithIds.put(R.id.alike, 4);
        viewsWithIds.put(R.id.divider1, 5);
        viewsWithIds.put(R.id.report, 6);
    }

    public long mDirtyFlags = -1L;

    public ItemActionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    public ItemActionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered for the base constructor: 2 (add_fav) becomes addFavText, 4 (alike)
        // alikeText, 3 and 5 the dividers, 1 the image, 6 (report) reportText and 0 the root
        // itemLayout.
        super(bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[4], (View) bindings[3], (View) bindings[5], (ImageView) bindings[1], (TextView) bindings[6], (ConstraintLayout) bindings[0]);
        // Clears the tag mapBindings used to find the root, leaving the view's tag free.
        itemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int index, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}

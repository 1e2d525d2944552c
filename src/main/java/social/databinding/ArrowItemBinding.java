/*
 * Binds a row whose RelativeLayout root holds a title, a text, an arrow image, a toggle image and
 * a divider. The short constructor walks the inflated tree into a six-slot array, and the array
 * constructor casts each slot into the base class fields before marking the binding dirty. This
 * class stores no variables, so a bind pass only clears the dirty flag.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.component.common.widget.DividinglineView;
import jalrotro.module.social.R;

public class ArrowItemBinding extends ArrowItemBaseBinding {
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, which is nonzero, so the binding counts as pending from creation;
     * invalidateAll sets it to 1 and executeBindings sets it back to 0.
     */
    public long mDirtyFlags = -1;
    @NonNull
    public final RelativeLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_text, 2);
        sViewsWithIds.put(R.id.iv_arrow, 3);
        sViewsWithIds.put(R.id.iv_toggle, 4);
        sViewsWithIds.put(R.id.divider, 5);
    }

    public ArrowItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size: the root plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Schedules a pass that ends in executeBindings, so hasPendingBindings stays true until
        // that pass has run.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public ArrowItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts depend on the id table: bindings[5] must be the divider and bindings[1] the
        // title, so changing a slot number above without changing it here breaks the cast.
        super(bindingComponent, root, 0, (DividinglineView) bindings[5], (ImageView) bindings[3], (ImageView) bindings[4], (TextView) bindings[2], (TextView) bindings[1]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

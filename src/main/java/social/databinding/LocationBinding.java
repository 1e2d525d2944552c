/*
 * Builds the binding for a location layout: a static table maps three view ids to slots,
 * mapBindings fills a four-slot array from the root view, and the constructor casts each slot into
 * LocationBindingBase. With no variables or observable fields, the dirty flag only moves from set
 * by invalidateAll to cleared by executeBindings.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

public class LocationBinding extends LocationBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        // Slot 0 is not in this table; the constructor reads it as the root LinearLayout.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.location_img, 1);
        viewIdMap.put(R.id.location_tip, 2);
        viewIdMap.put(R.id.location_clear, 3);
    }

    public LocationBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 is the three mapped ids plus slot 0 for the root.
        this(bindingComponent,root, mapBindings(bindingComponent,root, 4,
                                                                                                                          includedLayouts, viewIdMap));
    }
    public LocationBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: location_img maps to 1, so bindings[1] becomes the second argument as an
        // ImageView, while location_clear maps to 3 and goes first.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.LinearLayout) bindings[0]
                );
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is all a rebind does here, so hasPendingBindings then returns
            // false until invalidateAll sets the flag again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds a location-permission layout with a RelativeLayout root, a refresh list widget and a
 * location panel holding an image, a tip text and two TextViews in a LinearLayout. There are no
 * variables or observed fields; mapBindings fills an eight-slot array from the id table, the
 * constructor hands the slots to the base class, and the dirty flag only records a pending rebind.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.MHRefreshListWidget;
import jalrotro.module.social.R;

public class LocationPermissionBinding extends LocationBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so the seven ids fill slots 1 to 7 and the array size is 8.
        viewsWithIds.put(R.id.recycler_view, 1);
        viewsWithIds.put(R.id.location_view, 2);
        viewsWithIds.put(R.id.location_image, 3);
        viewsWithIds.put(R.id.location_tip, 4);
        viewsWithIds.put(R.id.ll_location_btn, 5);
        viewsWithIds.put(R.id.location_refresh, 6);
        viewsWithIds.put(R.id.location_to_setting, 7);
    }

    public long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout rootLayout;

    public LocationPermissionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    public LocationPermissionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base-class argument order differs from slot order: 5 (ll_location_btn), 3
        // (location_image), 6 (location_refresh), 4 (location_tip), 7 (location_to_setting), 2
        // (location_view), 1 (recycler_view); a same-typed swap such as 6 with 4 still compiles.
        super(bindingComponent, root, 0, (LinearLayout) bindings[5], (ImageView) bindings[3], (TextView) bindings[6], (TextView) bindings[4], (TextView) bindings[7], (LinearLayout) bindings[2], (MHRefreshListWidget) bindings[1]);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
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

/*
 * Binds a layout made of a TitleBar, two RelativeLayouts, one LinearLayout and three image views
 * to the fields of ToolbarBaseBinding. The view tree is mapped into an eight-slot array whose root
 * slot is a RelativeLayout. The array constructor casts the slots, clears the root's tag,
 * registers the binding on the root and requests a rebind. No variables are bound, so
 * executeBindings only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.R;
import jalrotro.component.common.widget.TitleBar;

public class NotificationSettingsBinding extends ToolbarBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.rl_default, 2);
        sViewsWithIds.put(R.id.iv_default, 3);
        sViewsWithIds.put(R.id.rl_no_disturb, 4);
        sViewsWithIds.put(R.id.iv_no_disturb, 5);
        sViewsWithIds.put(R.id.ll_immediate, 6);
        sViewsWithIds.put(R.id.iv_immediate_push, 7);
    }

    public long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout rootLayout;

    public NotificationSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        // Synchronized with invalidateAll and executeBindings so that a flag change made on one
        // thread is seen by this check.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    public NotificationSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The images at slots 3, 7 and 5 come first, then the layouts at 6, 2 and 4, and the title
        // bar at slot 1 last, matching the superclass's parameter order.
        super(bindingComponent, root, 0, (ImageView)bindings[3], (ImageView)bindings[7], (ImageView)bindings[5], (LinearLayout)bindings[6], (RelativeLayout)bindings[2], (RelativeLayout)bindings[4], (TitleBar)bindings[1]);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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

}

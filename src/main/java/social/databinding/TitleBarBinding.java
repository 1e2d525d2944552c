/*
 * Binds a layout holding a single TitleBar inside a root LinearLayout, without data variables. One
 * id maps to slot 1, and the root takes slot 0. The dirty-flag methods run a rebind cycle that
 * only clears the flag.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.TitleBar;
import jalrotro.module.social.R;

public class TitleBarBinding extends TitleBarBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // title_bar takes slot 1; slot 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
    }

    /**
     * Pending rebind bits, guarded by synchronized(this).
     */
    public long mDirtyFlags;

    public TitleBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots: the title bar and the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public TitleBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes titleBar and slot 0 becomes rootLayout by argument position.
        super(bindingComponent, root, 0, (TitleBar) bindings[1],
                (LinearLayout) bindings[0]);
        this.mDirtyFlags = -1L;

        // Clears the root's tag after mapping has read it.
        this.rootLayout.setTag(null);

        // Registers this binding on the root view so the data-binding library can look it up.
        setRootTag(root);

        // Sets the flag to 1 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards the flag; requestRebind runs after it is released.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields, so no rebind is ever triggered here.
        return false;
    }

    @Override
    public void executeBindings() {
        // Executing only clears the flag.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

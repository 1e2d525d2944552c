/*
 * Concrete binding with no variables for a layout with a FrameLayout root and three mapped views.
 * mapBindings fills a four-slot array. The array constructor casts slots 1 to 3 into the parent's
 * fields and keeps slot 0 here in rootLayout. The flag methods run the base rebind cycle, where
 * executeBindings only clears the dirty flag.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

public class TimerTipBindingImpl extends TimerTipBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final android.util.SparseIntArray sparseViewIds;
    static {
        sparseViewIds = new android.util.SparseIntArray();
        // The container is at slot 1, the Chronometer at 2 and the tip text at 3; the casts below
        // read these slots.
        sparseViewIds.put(R.id.timer_tip_container, 1);
        sparseViewIds.put(R.id.timer, 2);
        sparseViewIds.put(R.id.timer_tip, 3);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout rootLayout;

    public TimerTipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, sparseViewIds));
    }
    public TimerTipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the parent's order, so slot 2 comes first and slot 1 last.
        super(bindingComponent, root, 0
            , (android.widget.Chronometer) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Field initialisation has already set mDirtyFlags to all ones; this call lowers it to 0x1
        // and requests the first rebind.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): any
    flag mapping end*/
}

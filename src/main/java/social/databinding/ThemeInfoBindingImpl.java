/*
 * Concrete binding with no variables for a layout whose RelativeLayout root and seven ids are
 * mapped into an eight-slot array. The array constructor casts slots 1 to 7 to the types the
 * ActivityBannerBinding constructor takes, and keeps the root, slot 0, in its own rootLayout
 * field. The flag methods follow the base rebind cycle, where executeBindings only clears the
 * dirty flag.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

public class ThemeInfoBindingImpl extends ActivityBannerBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final android.util.SparseIntArray sparseViewIds;
    static {
        // Numbers are slots in the bindings array and must match the casts in the array
        // constructor; for example, R.id.banner at 2 is the ImageView passed first.
        sparseViewIds = new android.util.SparseIntArray();
        sparseViewIds.put(R.id.content_layout, 1);
        sparseViewIds.put(R.id.banner, 2);
        sparseViewIds.put(R.id.theme_title, 3);
        sparseViewIds.put(R.id.theme_info, 4);
        sparseViewIds.put(R.id.empty_list_layout, 5);
        sparseViewIds.put(R.id.empty_tip, 6);
        sparseViewIds.put(R.id.notice_layout, 7);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public ThemeInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, sparseViewIds));
    }
    public ThemeInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in the parent's order, not slot order: slot 2, then slots 1, 5, 6, 7, 4 and
        // 3.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 is the root, which is stored in this class.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Lowers the all-ones initial flag to 0x1 and schedules the first rebind.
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

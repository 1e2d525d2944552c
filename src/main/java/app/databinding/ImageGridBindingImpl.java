/*
 * Concrete binding for an image grid layout that holds separate sublayouts for one to five images.
 * mapBindings fills a 21-slot array from viewsWithIds, with the RCRelativeLayout root in slot 0.
 * The constructor passes the other 20 views to ImageGridBinding in that constructor's parameter
 * order and keeps the root here. No layout variables exist, so the binding cycle only sets a dirty
 * flag in invalidateAll and clears it in executeBindings.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ImageGridBindingImpl extends ImageGridBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    public static final android.util.SparseIntArray viewsWithIds;
    static {
        includes = null;
        // Each id gets a slot from 1 to 20 in this order; 21 passed to mapBindings is the slot
        // count including root slot 0, so a new view needs slot 21 and a larger count.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(jalrotro.component.common.R.id.background_layout, 1);
        viewsWithIds.put(jalrotro.component.common.R.id.two_layout, 2);
        viewsWithIds.put(jalrotro.component.common.R.id.two_1, 3);
        viewsWithIds.put(jalrotro.component.common.R.id.two_2, 4);
        viewsWithIds.put(jalrotro.component.common.R.id.three_layout, 5);
        viewsWithIds.put(jalrotro.component.common.R.id.three_3, 6);
        viewsWithIds.put(jalrotro.component.common.R.id.three_1, 7);
        viewsWithIds.put(jalrotro.component.common.R.id.three_2, 8);
        viewsWithIds.put(jalrotro.component.common.R.id.four_layout, 9);
        viewsWithIds.put(jalrotro.component.common.R.id.four_3, 10);
        viewsWithIds.put(jalrotro.component.common.R.id.four_4, 11);
        viewsWithIds.put(jalrotro.component.common.R.id.four_1, 12);
        viewsWithIds.put(jalrotro.component.common.R.id.four_2, 13);
        viewsWithIds.put(jalrotro.component.common.R.id.five_layout, 14);
        viewsWithIds.put(jalrotro.component.common.R.id.five_4, 15);
        viewsWithIds.put(jalrotro.component.common.R.id.five_5, 16);
        viewsWithIds.put(jalrotro.component.common.R.id.five_3, 17);
        viewsWithIds.put(jalrotro.component.common.R.id.five_1, 18);
        viewsWithIds.put(jalrotro.component.common.R.id.five_2, 19);
        viewsWithIds.put(jalrotro.component.common.R.id.one, 20);
    }
    // views
    @NonNull
    public final com.gcssloop.widget.RCRelativeLayout root;

    public ImageGridBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, includes, viewsWithIds));
    }
    public ImageGridBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor, not slot order: background_layout (1), five_1 to
        // five_5 (18, 19, 17, 15, 16), five_layout (14), four_1 to four_4 (12, 13, 10, 11),
        // four_layout (9), one (20), three_1 to three_3 (7, 8, 6), three_layout (5), two_1 and
        // two_2 (3, 4), then two_layout (2).
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[20]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        this.root = (com.gcssloop.widget.RCRelativeLayout) bindings[0];
        // Clears the layout's own tag on the root before setRootTag attaches this binding.
        this.root.setTag(null);
        setRootTag(root);
        // Sets the dirty flag to 1 and requests a rebind, so the first frame runs executeBindings
        // once.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any variable id without storing it, since the layout defines none.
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
}

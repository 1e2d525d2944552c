/*
 * Builds the binding for a post item layout: a static table maps ten view ids to slots,
 * mapBindings fills an eleven-slot array from the root view, and the constructor casts the slots
 * into PostItemBindingBase and keeps slot 0 as the root ConstraintLayout. With no variables or
 * observable fields, the only state is the dirty flag, which invalidateAll sets and
 * executeBindings clears.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

public class PostItemBinding extends PostItemBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;
    static {
        // Null tells mapBindings there are no included layouts to resolve.
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Ids start at 1 because slot 0 is reserved for the root view.
        viewIdMap.put(R.id.image, 1);
        viewIdMap.put(R.id.image_cover, 2);
        viewIdMap.put(R.id.chose_icon, 3);
        viewIdMap.put(R.id.title, 4);
        viewIdMap.put(R.id.avatar, 5);
        viewIdMap.put(R.id.nick, 6);
        viewIdMap.put(R.id.like_layout, 7);
        viewIdMap.put(R.id.like_count, 8);
        viewIdMap.put(R.id.like_img, 9);
        viewIdMap.put(R.id.select_cover, 10);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public PostItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 11 is the ten mapped ids plus slot 0.
        this(bindingComponent,root, mapBindings(bindingComponent,root, 11,
                                                                                                                          includedLayouts, viewIdMap));
    }
    public PostItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not the slot order; for
        // example, title maps to 4, so bindings[4] is cast to GifSpanTextView and passed last, and
        // avatar at slot 5 goes first.
        super(bindingComponent, root, 0
                , (jalrotro.component.common.widget.AvatarWidget) bindings[5]
                , (android.widget.ImageView) bindings[3]
                , (jalrotro.module.social.wardrobe.widget.WardrobeImagesWidget) bindings[1]
                , (android.view.View) bindings[2]
                , (android.widget.TextView) bindings[8]
                , (android.widget.ImageView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (android.view.View) bindings[10]
                , (jalrotro.component.common.widget.span.GifSpanTextView) bindings[4]
                );
        // The cast fails with ClassCastException if the layout's root element is no longer a
        // ConstraintLayout.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag stores this binding on the root view before the first invalidateAll, so the
        // binding can already be looked up from the view when a rebind is requested.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the flag to 1 replaces the all-ones initial value, which the field
                // initializer wrote after super(...) returned.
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
        // Accepts any id and ignores the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change notification returns false.
        switch (localFieldId) {
            default:
                return false;
        }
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

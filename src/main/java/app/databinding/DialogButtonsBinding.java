/*
 * Binds a layout with a rounded image, three text views, three RelativeLayouts and a plain view to
 * the fields of ProfileBaseBinding. mapBindings collects ten views into an array. The array
 * constructor casts them into the superclass's parameter order, tags the root and calls
 * invalidateAll to mark the binding dirty. executeBindings has nothing to apply and only clears
 * the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class DialogButtonsBinding extends ProfileBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.banner, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(R.id.llayout_button, 4);
        sViewsWithIds.put(R.id.rlayout_left, 5);
        sViewsWithIds.put(R.id.tv_left, 6);
        sViewsWithIds.put(R.id.rlayout_right, 7);
        sViewsWithIds.put(R.id.tv_right, 8);
        sViewsWithIds.put(R.id.divider, 9);
    }

    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout rootLayout;

    public DialogButtonsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }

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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    public DialogButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array order and parameter order differ here. For example, the text at slot 3 goes second
        // and the view at slot 9 goes third, so any change to the id table needs the matching cast
        // here.
        super(bindingComponent, root, 0, (RoundedImageView)bindings[1], (TextView)bindings[3], (View)bindings[9], (RelativeLayout)bindings[4], (RelativeLayout)bindings[5], (RelativeLayout)bindings[7], (TextView)bindings[2], (TextView)bindings[6], (TextView)bindings[8]);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No observable fields are registered (localFieldCount is 0), so any change id returns false
     * and triggers no rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

}

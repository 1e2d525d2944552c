/*
 * Binds a list-item layout under a root RelativeLayout to CoverActionBaseBinding: a square image,
 * an image button inside a LinearLayout, and a text view. mapBindings fills five slots. The array
 * constructor casts slots 1 to 4 into the superclass, keeps slot 0 as rootLayout, clears its tag,
 * tags the root with the binding and marks it dirty. Rebinding has nothing to apply beyond
 * resetting mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.R;
import jalrotro.component.common.widget.SquareImageView;

public class VideoItemBinding extends CoverActionBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.id_item_image, 1);
        sViewsWithIds.put(R.id.id_item_select_layout, 2);
        sViewsWithIds.put(R.id.id_item_select, 3);
        sViewsWithIds.put(R.id.video_duration, 4);
    }

    /**
     * Starts at -1 so the binding counts as pending even before invalidateAll runs.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout rootLayout;

    public VideoItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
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

    public VideoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (SquareImageView)bindings[1], (ImageButton)bindings[3], (LinearLayout)bindings[2], (TextView)bindings[4]);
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
        // localFieldCount is 0, so no field ids are expected and any change is ignored.
        switch (localFieldId) {
            default:
                return false;
        }
    }

}

/*
 * Connects one media slot layout to MediaPickerItemBinding's FrameLayout, add view, rounded
 * preview, video icon and remove icon. mapBindings puts those views in slots 1 to 5 by id, and the
 * constructor casts them in slot order. The dirty flag records one pending rebind that has no view
 * work.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.makeramen.roundedimageview.RoundedImageView;
import jalrotro.module.social.R;

/**
 * Binds widget_select_image_item.
 */
public class WidgetSelectImageItemBinding extends MediaPickerItemBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.slot_layout, 1);
        viewIdMap.put(R.id.add_view, 2);
        viewIdMap.put(R.id.preview_image, 3);
        viewIdMap.put(R.id.video_icon, 4);
        viewIdMap.put(R.id.remove_icon, 5);
    }

    public WidgetSelectImageItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 6 is five id slots plus slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }

    public WidgetSelectImageItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The preview must be a RoundedImageView and the slot container a FrameLayout, or the
        // casts throw; add_view is cast to ImageView.
        super(component, root, 0, (FrameLayout) bindings[1], (ImageView) bindings[2], (RoundedImageView) bindings[3], (ImageView) bindings[4], (ImageView) bindings[5]);
        this.dirtyFlags = -1L;
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        // requestRebind schedules executeBindings, which sets the flag to 0 so hasPendingBindings
        // stops returning true.
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

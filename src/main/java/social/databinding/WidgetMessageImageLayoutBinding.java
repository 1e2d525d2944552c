/*
 * Connects the message image card layout to BannerCardBinding's six views: a LinearLayout with an
 * icon and a text, a rounded cover image, a RelativeLayout and an arrow image. Views are placed in
 * slots 1 to 6 by id, and the constructor passes them in the superclass's own order. dirtyFlags
 * tracks one pending rebind that has no view work.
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
import com.makeramen.roundedimageview.RoundedImageView;
import jalrotro.module.social.R;

/**
 * Binds widget_message_image_layout.
 */
public class WidgetMessageImageLayoutBinding extends BannerCardBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.banner_layout, 1);
        viewIdMap.put(R.id.cover_image, 2);
        viewIdMap.put(R.id.container, 3);
        viewIdMap.put(R.id.icon, 4);
        viewIdMap.put(R.id.text, 5);
        viewIdMap.put(R.id.arrow_image, 6);
    }

    public WidgetMessageImageLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 7 is six id slots plus slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }

    public WidgetMessageImageLayoutBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Arguments follow the superclass order, not the table order: slots 3, 4, 5, 2, 1, 6. So
        // container, icon and text come first, then cover_image, banner_layout and arrow_image.
        // Changing either order requires changing the other to match.
        super(component, root, 0, (LinearLayout) bindings[3], (ImageView) bindings[4], (TextView) bindings[5], (RoundedImageView) bindings[2], (RelativeLayout) bindings[1], (ImageView) bindings[6]);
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

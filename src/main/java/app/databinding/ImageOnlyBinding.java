/*
 * Abstract holder of one image view, stored in a final field by the constructor; a subclass finds
 * the view and implements the binding methods.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a view holding just one image.
 */
public abstract class ImageOnlyBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView iconImage;

    public ImageOnlyBinding(Object bindingComponent, View root, int localFieldCount,
            android.widget.ImageView iconImage) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
    }
}

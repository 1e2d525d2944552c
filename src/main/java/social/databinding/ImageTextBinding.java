/*
 * Holds the views of an image-and-text layout, a container, two ImageViews and a title TextView,
 * as final fields set once by the constructor. A subclass supplies views already found in the
 * inflated tree.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final TextView titleText;

    /**
     * The parameter order differs from the field order: the images and title come before
     * container, so a subclass must pass them in this order.
     */
    public ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView firstImage, ImageView secondImage, TextView titleText, LinearLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.titleText = titleText;
        this.container = container;
    }
}

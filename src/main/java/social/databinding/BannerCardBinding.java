/*
 * Abstract data-binding class that holds typed, non-null references to a banner card's views:
 * container, icon, text, rounded cover image, banner layout and arrow image. The constructor
 * passes the binding component, root and local field count to ViewDataBinding and stores each view
 * given to it, and a concrete subclass must supply those views.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class BannerCardBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView text;

    @NonNull
    public final RoundedImageView coverImage;

    @NonNull
    public final RelativeLayout bannerLayout;

    @NonNull
    public final ImageView arrowImage;

    public BannerCardBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout container, ImageView icon, TextView text,
                                RoundedImageView coverImage, RelativeLayout bannerLayout,
                                ImageView arrowImage) {
        // The views are final fields, so they can be set only here, after the required super call.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.icon = icon;
        this.text = text;
        this.coverImage = coverImage;
        this.bannerLayout = bannerLayout;
        this.arrowImage = arrowImage;
    }

}

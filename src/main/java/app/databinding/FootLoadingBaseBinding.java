/*
 * Holds typed references to a footer's text view, loading image and root linear layout. The data
 * binding parent is set up first, and then the three views are fixed as final fields in parameter
 * order.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class FootLoadingBaseBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final TextView footText;
    @NonNull
    public final ImageView loadingImage;
    @NonNull
    public final LinearLayout rootLayout;

    public FootLoadingBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView footText
        , ImageView loadingImage
        , LinearLayout rootLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.footText = footText;
        this.loadingImage = loadingImage;
        this.rootLayout = rootLayout;
    }

}

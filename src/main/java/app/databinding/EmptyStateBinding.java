/*
 * Abstract holder whose constructor stores seven views in final fields after passing the
 * component, root and field count to ViewDataBinding. It binds nothing itself; a subclass must
 * find the views and pass them in the declared order.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Empty, error and loading states of a list: a state image and text with an action, and a loading
 * image and text.
 */
public abstract class EmptyStateBinding extends ViewDataBinding {

    @NonNull
    public final ImageView stateImage;

    @NonNull
    public final ImageView loadingImage;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final LinearLayout loadingLayout;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView loadingText;

    @NonNull
    public final TextView stateText;

    /**
     * Two images and three texts share types, so the order image, image, relative layout, linear
     * layout, text, text, text must be kept exactly; a swap would still compile.
     */
    public EmptyStateBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView stateImage
            , ImageView loadingImage
            , RelativeLayout rootLayout
            , LinearLayout loadingLayout
            , TextView actionText
            , TextView loadingText
            , TextView stateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stateImage = stateImage;
        this.loadingImage = loadingImage;
        this.rootLayout = rootLayout;
        this.loadingLayout = loadingLayout;
        this.actionText = actionText;
        this.loadingText = loadingText;
        this.stateText = stateText;
    }
}

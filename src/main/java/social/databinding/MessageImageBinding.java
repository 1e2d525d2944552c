/*
 * Holds three view references for a picture page: a plain image, a message image widget and a
 * click layer above them. A subclass finds these views in the inflated layout and passes them,
 * with the binding component and root, to the constructor. The constructor hands the component,
 * root and observed-field count to ViewDataBinding and stores each view once in a final field.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import jalrotro.module.social.dynamicmh.widget.MessageImageWidget;
import social.dynamic.indicator.DoubleClickView;

/**
 * Views of an outfit banner page: the outfit picture or the post picture, under a click layer.
 */
public abstract class MessageImageBinding extends ViewDataBinding {
    @NonNull
    public final ImageView detailImage;
    @NonNull
    public final MessageImageWidget messageImage;
    @NonNull
    public final DoubleClickView clickView;

    /**
     * Views are assigned exactly as passed, in the order image, widget, click layer. Nothing is
     * checked here.
     */
    public MessageImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView detailImage,
            MessageImageWidget messageImage,
            DoubleClickView clickView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.detailImage = detailImage;
        this.messageImage = messageImage;
        this.clickView = clickView;
    }
}

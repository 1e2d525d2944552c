/*
 * Holds one ImageView for subclasses such as SingleImageLayoutBinding. The constructor forwards
 * the binding arguments and stores the view as given.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for a single image cell (item_emotion_image).
 */
public abstract class SingleImageBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    public SingleImageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }
}

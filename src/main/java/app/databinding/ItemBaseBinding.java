package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for an image row with a caption (item_emotion_image_select).
 */
public abstract class ItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView text;

    public ItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView imageView,
        ConstraintLayout rootLayout,
        TextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.rootLayout = rootLayout;
        this.text = text;
    }
}

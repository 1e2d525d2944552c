/*
 * Abstract binding base that stores one ImageView, animationView, passed in by a subclass, and
 * forwards the rest to ViewDataBinding unchanged.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView animationView;

    public ImageBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView animationView) {
        super(bindingComponent, root, localFieldCount);
        this.animationView = animationView;
    }
}

/*
 * Abstract holder for an image view and a progress bar, assigned once in the constructor so
 * subclasses can pass views mapped from their layout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressImageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView image;
    @NonNull
    public final ProgressBar progress;

    public ProgressImageBinding(Object bindingComponent, View root, int localFieldCount, ImageView image, ProgressBar progress) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.progress = progress;
    }

}

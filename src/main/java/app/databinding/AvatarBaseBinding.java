/*
 * Abstract holder: subclasses map the layout and pass the two views up, and the views are kept in
 * public final fields so callers can reach them without findViewById.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Avatar image with a check icon at its bottom right.
 */
public abstract class AvatarBaseBinding extends ViewDataBinding {

    @NonNull
    public final RoundedImageView avatarImage;

    @NonNull
    public final ImageView checkIcon;

    public AvatarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RoundedImageView avatarImage
            , ImageView checkIcon) {
        // The local field count goes to ViewDataBinding unchanged; AvatarCheckBinding passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.checkIcon = checkIcon;
    }
}

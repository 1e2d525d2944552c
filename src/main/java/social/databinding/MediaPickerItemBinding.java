/*
 * Holds the views of one media slot in the post editor: the slot frame, the add button, the
 * preview picture and the video and remove icons. The constructor forwards to ViewDataBinding and
 * keeps each view as a final field.
 */
package social.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Views of one media slot of the post editor: the add button, the picked picture and its icons.
 */
public abstract class MediaPickerItemBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout slotLayout;
    @NonNull
    public final ImageView addView;
    @NonNull
    public final RoundedImageView previewImage;
    @NonNull
    public final ImageView videoIcon;
    @NonNull
    public final ImageView removeIcon;

    /**
     * Image-type arguments follow in a fixed order (add, preview, video, remove); a caller must
     * keep it, because the add, video and remove views share the ImageView type and a swap among
     * them would still compile.
     */
    public MediaPickerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout slotLayout,
            ImageView addView,
            RoundedImageView previewImage,
            ImageView videoIcon,
            ImageView removeIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.slotLayout = slotLayout;
        this.addView = addView;
        this.previewImage = previewImage;
        this.videoIcon = videoIcon;
        this.removeIcon = removeIcon;
    }
}

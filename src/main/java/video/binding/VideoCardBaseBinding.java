/*
 * Abstract base for a video card layout that keeps the cover image, play icon, title text and time
 * text as final fields, each set once by the subclass constructor.
 */
package video.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class VideoCardBaseBinding extends ViewDataBinding {

    @NonNull
    public final RoundedImageView cover;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView playerImage;

    /**
     * The parameter order is cover, time, title, then player image. VideoCardBinding passes slots
     * 1, 4, 3 and 2 in that order to match.
     */
    public VideoCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RoundedImageView cover, TextView timeText, TextView titleText, ImageView playerImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cover = cover;
        this.timeText = timeText;
        this.titleText = titleText;
        this.playerImage = playerImage;
    }
}

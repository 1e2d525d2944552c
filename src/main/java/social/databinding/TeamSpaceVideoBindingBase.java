/*
 * Holds the seven views of a video row: upload-time, title, duration and count texts, an
 * all-videos text, a cover image and a content layout. The constructor stores each view once in a
 * final field. Formatting the duration, time or count is left to the caller.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the team video row of a club zone.
 */
public abstract class TeamSpaceVideoBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView uploadTimeText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView durationText;
    /**
     * A TextView used as a button. Its click handling is set by the caller.
     */
    @NonNull
    public final TextView allVideoButton;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView videoCountText;

    /**
     * Five of the seven arguments are TextViews. Their order must match the fields exactly,
     * because the compiler cannot catch a swap among them.
     */
    public TeamSpaceVideoBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            TextView uploadTimeText,
            TextView titleText,
            TextView durationText,
            TextView allVideoButton,
            ImageView coverImage,
            ConstraintLayout contentLayout,
            TextView videoCountText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.uploadTimeText = uploadTimeText;
        this.titleText = titleText;
        this.durationText = durationText;
        this.allVideoButton = allVideoButton;
        this.coverImage = coverImage;
        this.contentLayout = contentLayout;
        this.videoCountText = videoCountText;
    }
}

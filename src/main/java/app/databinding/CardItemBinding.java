/*
 * Abstract holder of one image and three text views for a row; a subclass looks the views up and
 * hands them to the constructor, which passes the component, root and field count to
 * ViewDataBinding and then stores each view in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of a bookmarked video row.
 */
public abstract class CardItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView timeText;

    /**
     * The three texts share one type, so a subclass must pass title, subtitle and time in exactly
     * this order; a swap still compiles.
     */
    public CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView avatarImage,
            TextView titleText,
            TextView subtitleText,
            TextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
    }
}

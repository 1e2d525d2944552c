/*
 * Abstract binding class for a user card that holds a DividinglineView divider, a rounded avatar
 * image, and title, subtitle and value texts. The constructor passes the binding component, root
 * and local field count to ViewDataBinding and keeps the five views that a subclass supplies.
 */
package social.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.DividinglineView;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class UserCardBinding extends ViewDataBinding {
    @NonNull
    public final DividinglineView divider;

    @NonNull
    public final RoundedImageView avatarImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    /**
     * The subtitle text is passed before the title text, so a subclass must pass the views in this
     * exact order.
     */
    public UserCardBinding(Object _bindingComponent, View _root, int _localFieldCount
            , DividinglineView divider, RoundedImageView avatarImage, TextView subtitleText,
                              TextView titleText, TextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.avatarImage = avatarImage;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.valueText = valueText;
    }

}

/*
 * Abstract data-binding base holding eleven view references for an unread-message row. These are
 * two GifSpanTextView fields, an UnreadImageWidget, a rounded avatar, a plain icon, three text
 * views, two LinearLayouts and a plain View divider. A concrete subclass passes them in and
 * implements the ViewDataBinding methods.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import jalrotro.component.common.widget.span.GifSpanTextView;
import jalrotro.module.social.dynamicmh.widget.UnreadImageWidget;

public abstract class UnreadMessageBindingBase extends ViewDataBinding {

    @NonNull
    public final ImageView avatarIcon;

    @NonNull
    public final GifSpanTextView titleText;
    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final RoundedImageView avatar;

    @NonNull
    public final TextView nameText;

    /**
     * Typed as a plain View, so only generic View operations are available on it without a cast.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView countText;

    @NonNull
    public final UnreadImageWidget unreadImage;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final GifSpanTextView contentText;

    /**
     * Parameter order is avatarIcon, titleText, infoLayout, timeText, avatar, nameText, divider,
     * countText, unreadImage, rootLayout, contentText. This matches the field declaration order.
     * titleText and contentText share a type, so swapping those two arguments would compile
     * silently.
     */
    public UnreadMessageBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                       ImageView avatarIcon,
                                       GifSpanTextView titleText,
                                       LinearLayout infoLayout, TextView timeText,
                                       RoundedImageView avatar,
                                       TextView nameText,
                                       View divider,
                                       TextView countText,
                                       UnreadImageWidget unreadImage,
                                       LinearLayout rootLayout,
                                       GifSpanTextView contentText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarIcon = avatarIcon;
        this.titleText = titleText;
        this.infoLayout = infoLayout;
        this.timeText = timeText;
        this.avatar = avatar;
        this.nameText = nameText;
        this.divider = divider;
        this.countText = countText;
        this.unreadImage = unreadImage;
        this.rootLayout = rootLayout;
        this.contentText = contentText;
    }

}

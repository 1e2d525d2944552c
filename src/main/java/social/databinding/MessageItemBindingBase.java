/*
 * Abstract data-binding base holding fifteen view references for a message item: seven custom
 * message widgets, several layouts, images, a text view and a check box. MessageItemBinding fills
 * them from its mapped slots. Which layout view ends up in which field depends only on constructor
 * argument order.
 */
package social.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import jalrotro.module.social.dynamicmh.widget.MessageActionWidget;
import jalrotro.module.social.dynamicmh.widget.MessageContentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLikeWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLocationWidget;
import jalrotro.module.social.dynamicmh.widget.MessageRelayWidget;
import jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget;

public abstract class MessageItemBindingBase extends ViewDataBinding {

    @NonNull
    public final MessageActionWidget actionWidget;

    /**
     * MessageItemBinding fills this with the article_fl view, slot 7.
     */
    @NonNull
    public final FrameLayout contentFrame;

    /**
     * MessageItemBinding fills this with the article_img view, slot 8.
     */
    @NonNull
    public final RoundedImageView avatar;

    /**
     * MessageItemBinding fills this with the article_play view, slot 9.
     */
    @NonNull
    public final ImageView articleImage;

    /**
     * MessageItemBinding fills this with the body_view view, slot 1.
     */
    @NonNull
    public final LinearLayout bodyLayout;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final MessageContentWidget contentWidget;

    @NonNull
    public final MessageHotCommentWidget hotCommentWidget;

    @NonNull
    public final MessageLikeWidget likeWidget;

    @NonNull
    public final MessageLocationWidget locationWidget;

    @NonNull
    public final MessageRelayWidget relayWidget;

    /**
     * MessageItemBinding fills this with its root view, slot 0, and then clears its tag.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * MessageItemBinding fills this with the user_info_layout view, slot 2.
     */
    @NonNull
    public final MessageUserInfoWidget userInfoWidget;
    /**
     * MessageItemBinding fills this with the article_layout view, slot 5.
     */
    @NonNull
    public final LinearLayout userInfoLayout;
    /**
     * MessageItemBinding fills this with the article_title view, slot 6.
     */
    @NonNull
    public final TextView nameText;

    /**
     * Parameters run in a different order from the field declarations; for example, userInfoLayout
     * and nameText come between avatar and articleImage. Callers must match this parameter order
     * exactly, because every argument is assigned unchanged to the field of the same name.
     */
    public MessageItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                     MessageActionWidget actionWidget,
                                     FrameLayout contentFrame,
                                     RoundedImageView avatar,
                                     LinearLayout userInfoLayout,
                                     ImageView articleImage,
                                     TextView nameText,
                                     LinearLayout bodyLayout,
                                     CheckBox checkBox,
                                     MessageContentWidget contentWidget,
                                     MessageHotCommentWidget hotCommentWidget,
                                     MessageLikeWidget likeWidget,
                                     MessageLocationWidget locationWidget,
                                     MessageRelayWidget relayWidget,
                                     RelativeLayout rootLayout,
                                     MessageUserInfoWidget userInfoWidget) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionWidget = actionWidget;
        this.contentFrame = contentFrame;
        this.avatar = avatar;
        this.userInfoLayout = userInfoLayout;
        this.articleImage = articleImage;
        this.nameText = nameText;
        this.bodyLayout = bodyLayout;
        this.checkBox = checkBox;
        this.contentWidget = contentWidget;
        this.hotCommentWidget = hotCommentWidget;
        this.likeWidget = likeWidget;
        this.locationWidget = locationWidget;
        this.relayWidget = relayWidget;
        this.rootLayout = rootLayout;
        this.userInfoWidget = userInfoWidget;
    }

}

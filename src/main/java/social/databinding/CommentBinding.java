/*
 * Gives a comment row's nine views to whoever inflates it. They are the avatar, the more button, a
 * GIF-capable content text, the time, an attachment image widget, the like icon and count, the
 * medal icon and the role name. Each is stored once by the constructor and read through the public
 * fields; nothing is observed or rebound here.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import jalrotro.component.common.widget.AvatarWidget;
import jalrotro.component.common.widget.span.GifSpanTextView;
import jalrotro.module.social.dynamicmh.widget.MessageImageWidget;

/**
 * Views of a comment row.
 */
public abstract class CommentBinding extends ViewDataBinding {
    @NonNull
    public final AvatarWidget avatarView;
    @NonNull
    public final ImageView moreButton;
    @NonNull
    public final GifSpanTextView contentText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final MessageImageWidget attachmentView;
    @NonNull
    public final ImageView likeIcon;
    @NonNull
    public final TextView likeCountText;
    @NonNull
    public final ImageView medalIcon;
    @NonNull
    public final TextView roleNameText;

    /**
     * The view arguments follow the field order. The ImageViews moreButton, likeIcon and medalIcon
     * share a type, as do the TextViews timeText, likeCountText and roleNameText, so the compiler
     * cannot catch a swap within either group.
     */
    public CommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AvatarWidget avatarView,
            ImageView moreButton,
            GifSpanTextView contentText,
            TextView timeText,
            MessageImageWidget attachmentView,
            ImageView likeIcon,
            TextView likeCountText,
            ImageView medalIcon,
            TextView roleNameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.moreButton = moreButton;
        this.contentText = contentText;
        this.timeText = timeText;
        this.attachmentView = attachmentView;
        this.likeIcon = likeIcon;
        this.likeCountText = likeCountText;
        this.medalIcon = medalIcon;
        this.roleNameText = roleNameText;
    }
}

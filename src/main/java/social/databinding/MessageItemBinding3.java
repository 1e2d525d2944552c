/*
 * Bundles typed references to eleven views of a message item: user info, content, image list,
 * location, relay, like, hot comment and action widgets, plus two layouts and a selection
 * CheckBox. A subclass locates the views and passes them once to the constructor, which stores
 * them in public final fields. The class keeps no other state and runs no logic.
 */
package social.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.dynamicmh.widget.MessageActionWidget;
import jalrotro.module.social.dynamicmh.widget.MessageContentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageImageListWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLikeWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLocationWidget;
import jalrotro.module.social.dynamicmh.widget.MessageRelayWidget;
import jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget;

public abstract class MessageItemBinding3 extends ViewDataBinding {

    @NonNull
    public final MessageActionWidget messageAction;
    @NonNull
    public final LinearLayout messageContainer;
    @NonNull
    public final CheckBox selectCheckBox;
    @NonNull
    public final MessageContentWidget messageContent;
    @NonNull
    public final MessageHotCommentWidget hotComment;
    @NonNull
    public final MessageImageListWidget imageList;
    @NonNull
    public final MessageLikeWidget likeWidget;
    @NonNull
    public final MessageLocationWidget locationWidget;
    @NonNull
    public final MessageRelayWidget relayWidget;
    @NonNull
    public final RelativeLayout userInfoLayout;
    @NonNull
    public final MessageUserInfoWidget userInfo;

    /**
     * _localFieldCount is forwarded to ViewDataBinding, which allocates one observer slot per
     * count. The view arguments must match this order. Since each custom widget has its own type,
     * a misplaced one fails to compile, but any two same-typed arguments would not.
     */
    public MessageItemBinding3(Object _bindingComponent, View _root, int _localFieldCount,
        MessageActionWidget messageAction, LinearLayout messageContainer,
        CheckBox selectCheckBox, MessageContentWidget messageContent,
        MessageHotCommentWidget hotComment, MessageImageListWidget imageList,
        MessageLikeWidget likeWidget, MessageLocationWidget locationWidget,
        MessageRelayWidget relayWidget, RelativeLayout userInfoLayout,
        MessageUserInfoWidget userInfo) {
        // The base constructor gets the root view and field count before any view field here is
        // set.
        super(_bindingComponent, _root, _localFieldCount);
        this.messageAction = messageAction;
        this.messageContainer = messageContainer;
        this.selectCheckBox = selectCheckBox;
        this.messageContent = messageContent;
        this.hotComment = hotComment;
        this.imageList = imageList;
        this.likeWidget = likeWidget;
        this.locationWidget = locationWidget;
        this.relayWidget = relayWidget;
        this.userInfoLayout = userInfoLayout;
        this.userInfo = userInfo;
    }

}

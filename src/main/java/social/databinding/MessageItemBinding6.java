/*
 * Holds final references to twelve views of a message item: custom widgets for user info, content,
 * image list, relay, location, like, hot comment, action and vote, plus a selection CheckBox and
 * two layouts. A subclass finds these views and passes them to the constructor, which stores each
 * one and forwards the component, root and local field count to ViewDataBinding. The class is
 * abstract and leaves executeBindings and dirty tracking to a concrete subclass.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MessageItemBinding6 extends ViewDataBinding {

    // views
                @NonNull
                public final jalrotro.module.social.dynamicmh.widget.MessageActionWidget messageAction;
                @NonNull
                public final android.widget.LinearLayout footerLayout;
                @NonNull
                public final android.widget.CheckBox selectBox;
                @NonNull
                public final jalrotro.module.social.dynamicmh.widget.MessageContentWidget messageContent;
                @NonNull
                public final jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget hotComment;
                @NonNull
                public final jalrotro.module.social.dynamicmh.widget.MessageImageListWidget imageList;
                @NonNull
                public final jalrotro.module.social.dynamicmh.widget.MessageLikeWidget likeWidget;
                @NonNull
                public final jalrotro.module.social.dynamicmh.widget.MessageLocationWidget locationWidget;
                @NonNull
                public final jalrotro.module.social.dynamicmh.widget.MessageRelayWidget relayWidget;
                @NonNull
                public final android.widget.RelativeLayout bodyLayout;
                @NonNull
                public final jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget userInfo;
                @NonNull
                public final jalrotro.module.social.vote.widget.VoteWidget voteWidget;



    /**
     * Every parameter has a distinct type, so passing arguments out of order fails to compile
     * instead of wiring the wrong view.
     */
    public MessageItemBinding6(Object _bindingComponent, View _root, int _localFieldCount
        , jalrotro.module.social.dynamicmh.widget.MessageActionWidget messageAction
        , android.widget.LinearLayout footerLayout
        , android.widget.CheckBox selectBox
        , jalrotro.module.social.dynamicmh.widget.MessageContentWidget messageContent
        , jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget hotComment
        , jalrotro.module.social.dynamicmh.widget.MessageImageListWidget imageList
        , jalrotro.module.social.dynamicmh.widget.MessageLikeWidget likeWidget
        , jalrotro.module.social.dynamicmh.widget.MessageLocationWidget locationWidget
        , jalrotro.module.social.dynamicmh.widget.MessageRelayWidget relayWidget
        , android.widget.RelativeLayout bodyLayout
        , jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget userInfo
        , jalrotro.module.social.vote.widget.VoteWidget voteWidget
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageAction = messageAction;
        this.footerLayout = footerLayout;
        this.selectBox = selectBox;
        this.messageContent = messageContent;
        this.hotComment = hotComment;
        this.imageList = imageList;
        this.likeWidget = likeWidget;
        this.locationWidget = locationWidget;
        this.relayWidget = relayWidget;
        this.bodyLayout = bodyLayout;
        this.userInfo = userInfo;
        this.voteWidget = voteWidget;
    }

}

/*
 * Holds the parts of a message item layout as final fields set once by the constructor. These are
 * a RelativeLayout root, a body LinearLayout, a CheckBox and eight message widget views. Unlike
 * bindings that declare their root in the subclass, rootLayout is a field here, so a subclass
 * passes the root view in with the others.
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

public abstract class MessageItemBinding5 extends ViewDataBinding {
    @NonNull
    public final MessageActionWidget actionWidget;
    @NonNull
    public final LinearLayout bodyLayout;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final MessageContentWidget contentWidget;
    @NonNull
    public final MessageHotCommentWidget hotCommentWidget;
    @NonNull
    public final MessageImageListWidget imageListWidget;
    @NonNull
    public final MessageLikeWidget likeWidget;
    @NonNull
    public final MessageLocationWidget locationWidget;
    @NonNull
    public final MessageRelayWidget relayWidget;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final MessageUserInfoWidget userInfoWidget;

    /**
     * Parameters are in alphabetical order by field name, with rootLayout tenth. A subclass must
     * pass its root view in that position, or a RelativeLayout-typed argument will land in the
     * wrong place.
     */
    public MessageItemBinding5(Object _bindingComponent, View _root, int _localFieldCount,
        MessageActionWidget actionWidget, LinearLayout bodyLayout, CheckBox checkBox,
        MessageContentWidget contentWidget, MessageHotCommentWidget hotCommentWidget,
        MessageImageListWidget imageListWidget, MessageLikeWidget likeWidget,
        MessageLocationWidget locationWidget, MessageRelayWidget relayWidget,
        RelativeLayout rootLayout, MessageUserInfoWidget userInfoWidget) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionWidget = actionWidget;
        this.bodyLayout = bodyLayout;
        this.checkBox = checkBox;
        this.contentWidget = contentWidget;
        this.hotCommentWidget = hotCommentWidget;
        this.imageListWidget = imageListWidget;
        this.likeWidget = likeWidget;
        this.locationWidget = locationWidget;
        this.relayWidget = relayWidget;
        // rootLayout is stored like any other child view; ViewDataBinding also keeps _root through
        // the super call.
        this.rootLayout = rootLayout;
        this.userInfoWidget = userInfoWidget;
    }
}

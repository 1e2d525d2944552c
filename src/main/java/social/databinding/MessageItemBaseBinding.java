/*
 * Holds the views of one message item as public final fields: a root layout, a body layout, a
 * check box, and widgets for user info, content, relay, images, location, hot comment, actions and
 * likes. A subclass looks up the eleven views and passes them to the single constructor. That
 * constructor forwards the first three arguments to ViewDataBinding and stores each view once.
 * Nothing in the class reads or changes the views; callers use the fields directly.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MessageItemBaseBinding extends ViewDataBinding {
    // views
    @NonNull
    public final jalrotro.module.social.dynamicmh.widget.MessageActionWidget actionWidget;
    @NonNull
    public final android.widget.LinearLayout bodyLayout;
    @NonNull
    public final android.widget.CheckBox checkBox;
    @NonNull
    public final jalrotro.module.social.dynamicmh.widget.MessageContentWidget contentWidget;
    @NonNull
    public final jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget hotCommentWidget;
    @NonNull
    public final jalrotro.module.social.dynamicmh.widget.MessageImageListWidget imageListWidget;
    @NonNull
    public final jalrotro.module.social.dynamicmh.widget.MessageLikeWidget likeWidget;
    @NonNull
    public final jalrotro.module.social.dynamicmh.widget.MessageLocationWidget locationWidget;
    @NonNull
    public final jalrotro.module.social.dynamicmh.widget.MessageRelayWidget relayWidget;
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget userInfoWidget;

    /**
     * Parameters are in alphabetical order of the field names, not layout order, and each is
     * stored in the field of the same name. All eleven types differ, so views passed out of order
     * fail to compile or fail at the cast instead of being stored silently in the wrong field.
     */
    public MessageItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , jalrotro.module.social.dynamicmh.widget.MessageActionWidget actionWidget
            , android.widget.LinearLayout bodyLayout
            , android.widget.CheckBox checkBox
            , jalrotro.module.social.dynamicmh.widget.MessageContentWidget contentWidget
            , jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget hotCommentWidget
            , jalrotro.module.social.dynamicmh.widget.MessageImageListWidget imageListWidget
            , jalrotro.module.social.dynamicmh.widget.MessageLikeWidget likeWidget
            , jalrotro.module.social.dynamicmh.widget.MessageLocationWidget locationWidget
            , jalrotro.module.social.dynamicmh.widget.MessageRelayWidget relayWidget
            , android.widget.RelativeLayout rootLayout
            , jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget userInfoWidget
            ) {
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
        this.rootLayout = rootLayout;
        this.userInfoWidget = userInfoWidget;
    }

}

/*
 * Holds the eleven views of one post row: a root RelativeLayout, a body LinearLayout, a selection
 * CheckBox, and eight Message widgets for user info, content, relay, images, location, hot
 * comment, actions and likes. The constructor forwards the binding basics to ViewDataBinding, then
 * stores each view once in a final field. The parameters run in alphabetical order of field name,
 * unlike DynamicMessageItemBinding2, which takes the same kinds of views in slot order.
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

/**
 * Views of a post row with a four image grid.
 */
public abstract class DynamicMessageItemBase extends ViewDataBinding {
    @NonNull
    public final MessageActionWidget actionWidget;
    @NonNull
    public final LinearLayout bodyView;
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
     * Every parameter has its own declared type, so an ordering slip usually shows up as a compile
     * error rather than a wrong field. DynamicMessageItemBindingImpl passes its views to
     * MessageItemBaseBinding in this same sequence.
     */
    public DynamicMessageItemBase(Object _bindingComponent, View _root, int _localFieldCount,
            MessageActionWidget actionWidget,
            LinearLayout bodyView,
            CheckBox checkBox,
            MessageContentWidget contentWidget,
            MessageHotCommentWidget hotCommentWidget,
            MessageImageListWidget imageListWidget,
            MessageLikeWidget likeWidget,
            MessageLocationWidget locationWidget,
            MessageRelayWidget relayWidget,
            RelativeLayout rootLayout,
            MessageUserInfoWidget userInfoWidget) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionWidget = actionWidget;
        this.bodyView = bodyView;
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

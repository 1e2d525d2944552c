/*
 * Holds the eleven views of a post row as final fields: the outer and body layouts, eight message
 * widgets from user info down to likes, and a check box. MessageItemBindingImpl fills them by
 * casting the slots of the array that ViewDataBinding.mapBindings builds, and callers then reach
 * each widget through these fields instead of looking it up by id. The constructor's argument
 * order is the contract with that subclass. Each position must receive a view of the matching
 * type, or the subclass's cast throws a ClassCastException before this constructor runs.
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
 * Views of a post row with one image or a video.
 */
public abstract class MessageItemBinding2 extends ViewDataBinding {
    /**
     * Outermost layout of the row. MessageItemBindingImpl fills it from slot 0 of its binding
     * array, the only slot its id map leaves free.
     */
    @NonNull
    public final RelativeLayout rootLayout;
    /**
     * Filled from the view with id body_view, slot 1 in MessageItemBindingImpl's id map.
     */
    @NonNull
    public final LinearLayout bodyLayout;
    @NonNull
    public final MessageUserInfoWidget userInfoWidget;
    @NonNull
    public final MessageContentWidget contentWidget;
    @NonNull
    public final MessageRelayWidget relayWidget;
    @NonNull
    public final MessageImageListWidget imageListWidget;
    @NonNull
    public final MessageLocationWidget locationWidget;
    @NonNull
    public final MessageHotCommentWidget hotCommentWidget;
    @NonNull
    public final MessageActionWidget actionWidget;
    @NonNull
    public final MessageLikeWidget likeWidget;
    /**
     * Filled from check_box, the last slot (10). This binding attaches no listener to it, so its
     * checked state is read and set by the code holding the binding.
     */
    @NonNull
    public final CheckBox checkBox;

    /**
     * Passes the component, root and observed-field count to ViewDataBinding, then stores each
     * view in the order given. MessageItemBindingImpl passes 0 fields, so nothing is observed.
     */
    public MessageItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            RelativeLayout rootLayout,
            LinearLayout bodyLayout,
            MessageUserInfoWidget userInfoWidget,
            MessageContentWidget contentWidget,
            MessageRelayWidget relayWidget,
            MessageImageListWidget imageListWidget,
            MessageLocationWidget locationWidget,
            MessageHotCommentWidget hotCommentWidget,
            MessageActionWidget actionWidget,
            MessageLikeWidget likeWidget,
            CheckBox checkBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.bodyLayout = bodyLayout;
        this.userInfoWidget = userInfoWidget;
        this.contentWidget = contentWidget;
        this.relayWidget = relayWidget;
        this.imageListWidget = imageListWidget;
        this.locationWidget = locationWidget;
        this.hotCommentWidget = hotCommentWidget;
        this.actionWidget = actionWidget;
        this.likeWidget = likeWidget;
        this.checkBox = checkBox;
    }
}

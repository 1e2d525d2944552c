/*
 * Holds the views of an outfit post row: the user info, location, like, hot comment and action
 * widgets around the outfit detail widget, plus the body layout, a check box and the root layout.
 * The constructor forwards component, root and local field count to ViewDataBinding and stores
 * every view as a final field, so a binding's widgets never change after construction.
 */
package social.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import jalrotro.module.social.dynamicmh.widget.MessageActionWidget;
import jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLikeWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLocationWidget;
import jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget;
import jalrotro.module.social.dynamicmh.widget.MessageWardrobeDetailWidget;

/**
 * Views of an outfit post row: the shared message widgets around the outfit detail widget.
 */
public abstract class MessageBaseBinding extends ViewDataBinding {
    @NonNull
    public final MessageActionWidget actionWidget;
    @NonNull
    public final LinearLayout bodyView;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final MessageHotCommentWidget hotCommentWidget;
    @NonNull
    public final MessageLikeWidget likeWidget;
    @NonNull
    public final MessageLocationWidget locationWidget;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final MessageUserInfoWidget userInfoWidget;
    @NonNull
    public final MessageWardrobeDetailWidget wardrobeDetailWidget;

    /**
     * Arguments come in alphabetical field order rather than screen order, and each is stored one
     * to one; the widget types all differ, so a misplaced widget argument fails to compile.
     */
    public MessageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MessageActionWidget actionWidget,
            LinearLayout bodyView,
            CheckBox checkBox,
            MessageHotCommentWidget hotCommentWidget,
            MessageLikeWidget likeWidget,
            MessageLocationWidget locationWidget,
            RelativeLayout rootLayout,
            MessageUserInfoWidget userInfoWidget,
            MessageWardrobeDetailWidget wardrobeDetailWidget) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionWidget = actionWidget;
        this.bodyView = bodyView;
        this.checkBox = checkBox;
        this.hotCommentWidget = hotCommentWidget;
        this.likeWidget = likeWidget;
        this.locationWidget = locationWidget;
        this.rootLayout = rootLayout;
        this.userInfoWidget = userInfoWidget;
        this.wardrobeDetailWidget = wardrobeDetailWidget;
    }
}

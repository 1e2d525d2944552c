/*
 * Abstract binding holding final references to eleven views of one layout: a RelativeLayout root,
 * a LinearLayout, a CheckBox and eight widgets from the dynamicmh widget package. The constructor
 * passes its first three arguments to ViewDataBinding and stores each view once. This type neither
 * finds nor changes views, so a subclass must locate them and call the constructor.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DynamicMessageBinding extends ViewDataBinding {
    @NonNull
    public final jalrotro.module.social.dynamicmh.widget.MessageActionWidget actionLayout;
    @NonNull
    public final android.widget.LinearLayout bodyView;
    @NonNull
    public final android.widget.CheckBox checkBox;
    @NonNull
    public final jalrotro.module.social.dynamicmh.widget.MessageContentWidget contentLayout;
    @NonNull
    public final jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget hotCommentLayout;
    @NonNull
    public final jalrotro.module.social.dynamicmh.widget.MessageImageListWidget imageLayout;
    @NonNull
    public final jalrotro.module.social.dynamicmh.widget.MessageLikeWidget likeListLayout;
    @NonNull
    public final jalrotro.module.social.dynamicmh.widget.MessageLocationWidget locationLayout;
    @NonNull
    public final jalrotro.module.social.dynamicmh.widget.MessageRelayWidget relayLayout;
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget userInfoLayout;

    /**
     * Arguments after _localFieldCount follow the field names alphabetically rather than layout
     * order. The root is one of them, rootLayout, in tenth place, so a subclass must pass its root
     * view in that position.
     */
    public DynamicMessageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , jalrotro.module.social.dynamicmh.widget.MessageActionWidget actionLayout
        , android.widget.LinearLayout bodyView
        , android.widget.CheckBox checkBox
        , jalrotro.module.social.dynamicmh.widget.MessageContentWidget contentLayout
        , jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget hotCommentLayout
        , jalrotro.module.social.dynamicmh.widget.MessageImageListWidget imageLayout
        , jalrotro.module.social.dynamicmh.widget.MessageLikeWidget likeListLayout
        , jalrotro.module.social.dynamicmh.widget.MessageLocationWidget locationLayout
        , jalrotro.module.social.dynamicmh.widget.MessageRelayWidget relayLayout
        , android.widget.RelativeLayout rootLayout
        , jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget userInfoLayout
    ) {
        // _localFieldCount tells ViewDataBinding how many observable fields this binding tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionLayout = actionLayout;
        this.bodyView = bodyView;
        this.checkBox = checkBox;
        this.contentLayout = contentLayout;
        this.hotCommentLayout = hotCommentLayout;
        this.imageLayout = imageLayout;
        this.likeListLayout = likeListLayout;
        this.locationLayout = locationLayout;
        this.relayLayout = relayLayout;
        this.rootLayout = rootLayout;
        this.userInfoLayout = userInfoLayout;
    }

}

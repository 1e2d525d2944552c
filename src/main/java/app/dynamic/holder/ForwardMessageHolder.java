/*
 * Supplies the widget views for one message row layout to BaseMessageHolder, which does all
 * binding and click handling. Every optional WidgetProvider slot except wardrobeWidget maps to a
 * field of MessageItemBaseBinding. The base class therefore binds user info, content, image list,
 * relay, hot comment, actions, likes and location for this row, and skips the wardrobe branch
 * because that getter keeps its inherited null.
 */
package app.dynamic.holder;

import android.view.View;

import androidx.annotation.NonNull;

import app.list.ListState;
import social.databinding.MessageItemBaseBinding;

import jalrotro.module.social.dynamicmh.widget.MessageActionWidget;
import jalrotro.module.social.dynamicmh.widget.MessageContentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageImageListWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLikeWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLocationWidget;
import jalrotro.module.social.dynamicmh.widget.MessageRelayWidget;
import jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget;

/**
 * The bottom view is rootLayout: it gets zero margins in viewType 4, is searched for check_box and
 * tagged with the item index in viewType 6, and is passed to the like widget.
 */
public class ForwardMessageHolder extends BaseMessageHolder<MessageItemBaseBinding> {

    public ForwardMessageHolder(ListState listState, MessageItemBaseBinding binding, int type,
                                int identity) {
        super(listState, binding, type, identity);
    }

    @NonNull
    @Override
    public WidgetProvider createWidgets() {
        // Built from inside the base constructor; each getter reads the binding only when called,
        // and the NonNull annotations narrow the nullable defaults inherited from WidgetProvider.
        return new WidgetProvider() {
            @Override
            @NonNull
            public MessageUserInfoWidget userInfoWidget() {
                return binding.userInfoWidget;
            }

            @Override
            @NonNull
            public MessageContentWidget contentWidget() {
                return binding.contentWidget;
            }

            @Override
            @NonNull
            public MessageImageListWidget imageList() {
                return binding.imageListWidget;
            }

            @Override
            @NonNull
            public MessageRelayWidget relayWidget() {
                return binding.relayWidget;
            }

            @Override
            @NonNull
            public MessageHotCommentWidget hotCommentWidget() {
                return binding.hotCommentWidget;
            }

            @Override
            @NonNull
            public MessageActionWidget actionWidget() {
                return binding.actionWidget;
            }

            @Override
            @NonNull
            public MessageLikeWidget likeWidget() {
                return binding.likeWidget;
            }

            @Override
            @NonNull
            public MessageLocationWidget locationWidget() {
                return binding.locationWidget;
            }

            @NonNull
            @Override
            public View bottomView() {
                return binding.rootLayout;
            }

        };
    }
}

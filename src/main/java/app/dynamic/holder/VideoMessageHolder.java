/*
 * Maps the MessageItemBinding3 layout onto BaseMessageHolder's widget slots, with all binding done
 * by the base class. Here the binding's field names differ from the other layouts: userInfo,
 * messageContent, hotComment and messageAction. wardrobeWidget is left at its null default, so the
 * base bind skips it.
 */
package app.dynamic.holder;

import android.view.View;

import androidx.annotation.NonNull;

import app.list.ListState;
import social.databinding.MessageItemBinding3;

import jalrotro.module.social.dynamicmh.widget.MessageActionWidget;
import jalrotro.module.social.dynamicmh.widget.MessageContentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageImageListWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLikeWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLocationWidget;
import jalrotro.module.social.dynamicmh.widget.MessageRelayWidget;
import jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget;

/**
 * Unlike the other holders, the bottom view is userInfoLayout. That view gets zero margins in
 * viewType 4, is searched for check_box and tagged in viewType 6, and is passed to the like
 * widget.
 */
public class VideoMessageHolder extends BaseMessageHolder<MessageItemBinding3> {

    public VideoMessageHolder(ListState listState, MessageItemBinding3 binding, int type, int identity) {
        super(listState, binding, type, identity);
    }

    @NonNull
    @Override
    public WidgetProvider createWidgets() {
        // Invoked from the base constructor; the getters touch the binding only when called, and
        // NonNull marks each of them as always returning a view.
        return new WidgetProvider() {
            @Override
            @NonNull
            public MessageUserInfoWidget userInfoWidget() {
                return binding.userInfo;
            }

            @Override
            @NonNull
            public MessageContentWidget contentWidget() {
                return binding.messageContent;
            }

            @Override
            @NonNull
            public MessageImageListWidget imageList() {
                return binding.imageList;
            }

            @Override
            @NonNull
            public MessageRelayWidget relayWidget() {
                return binding.relayWidget;
            }

            @Override
            @NonNull
            public MessageHotCommentWidget hotCommentWidget() {
                return binding.hotComment;
            }

            @Override
            @NonNull
            public MessageActionWidget actionWidget() {
                return binding.messageAction;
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
                return binding.userInfoLayout;
            }

        };
    }
}

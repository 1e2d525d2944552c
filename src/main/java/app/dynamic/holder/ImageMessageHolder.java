/*
 * Connects the MessageItemBinding2 layout to BaseMessageHolder's widget slots and leaves all
 * binding logic to the base class. The user info, content, image list, relay, hot comment, action,
 * like and location getters each return a view from the binding. wardrobeWidget is not overridden
 * and stays null, so the base bind skips the wardrobe branch for this row.
 */
package app.dynamic.holder;

import android.view.View;

import androidx.annotation.NonNull;

import app.list.ListState;
import social.databinding.MessageItemBinding2;

import jalrotro.module.social.dynamicmh.widget.MessageActionWidget;
import jalrotro.module.social.dynamicmh.widget.MessageContentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageImageListWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLikeWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLocationWidget;
import jalrotro.module.social.dynamicmh.widget.MessageRelayWidget;
import jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget;

/**
 * rootLayout serves as the bottom view: it takes zero margins for viewType 4, holds the check_box
 * and index tag for viewType 6, and goes to the like widget.
 */
public class ImageMessageHolder extends BaseMessageHolder<MessageItemBinding2> {

    public ImageMessageHolder(ListState listState, MessageItemBinding2 binding, int type, int identity) {
        super(listState, binding, type, identity);
    }

    @NonNull
    @Override
    public WidgetProvider createWidgets() {
        // The base constructor calls this, and the binding is read lazily inside each getter; the
        // NonNull annotations promise that this layout always supplies these widgets.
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

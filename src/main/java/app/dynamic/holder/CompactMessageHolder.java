/*
 * Fits a message list row built from MessageItemBinding5 into the shared message holder. The
 * constructor passes its arguments to BaseMessageHolder unchanged. createWidgets exposes the
 * binding's child widgets through a WidgetProvider, and each provider method returns the binding
 * field of the same name, so the layout alone decides where each part of a message is drawn.
 */
package app.dynamic.holder;

import android.view.View;

import androidx.annotation.NonNull;

import app.list.ListState;
import social.databinding.MessageItemBinding5;

import jalrotro.module.social.dynamicmh.widget.MessageActionWidget;
import jalrotro.module.social.dynamicmh.widget.MessageContentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageImageListWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLikeWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLocationWidget;
import jalrotro.module.social.dynamicmh.widget.MessageRelayWidget;
import jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget;

public class CompactMessageHolder extends BaseMessageHolder<MessageItemBinding5> {

    /**
     * Passes all four arguments to the base constructor unchanged and does no setup of its own.
     */
    public CompactMessageHolder(ListState activity, MessageItemBinding5 binding, int viewType, int adapterMode) {
        super(activity, binding, viewType, adapterMode);
    }

    @NonNull
    @Override
    public WidgetProvider createWidgets() {
        // Each call builds a new anonymous provider. Its getters read the binding field when they
        // are called and cache nothing, so they always return views of this holder's own binding.
        return new WidgetProvider() {
            @NonNull
            @Override
            public MessageImageListWidget imageList() {
                return binding.imageListWidget;
            }

            @NonNull
            @Override
            public MessageActionWidget actionWidget() {
                return binding.actionWidget;
            }

            @NonNull
            @Override
            public MessageContentWidget contentWidget() {
                return binding.contentWidget;
            }

            @NonNull
            @Override
            public MessageHotCommentWidget hotCommentWidget() {
                return binding.hotCommentWidget;
            }

            @NonNull
            @Override
            public MessageLikeWidget likeWidget() {
                return binding.likeWidget;
            }

            @NonNull
            @Override
            public MessageLocationWidget locationWidget() {
                return binding.locationWidget;
            }

            @NonNull
            @Override
            public MessageRelayWidget relayWidget() {
                return binding.relayWidget;
            }

            @NonNull
            @Override
            public MessageUserInfoWidget userInfoWidget() {
                return binding.userInfoWidget;
            }

            // The bottom slot is the layout's root view, so the whole item fills that role rather
            // than a dedicated child view.
            @NonNull
            @Override
            public View bottomView() {
                return binding.rootLayout;
            }
        };
    }
}

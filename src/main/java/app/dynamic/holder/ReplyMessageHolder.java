/*
 * Fits a row built from DynamicMessageBinding into the shared message holder. It uses the same
 * WidgetProvider contract as the other holders, but this binding names its views differently. For
 * example, the like widget comes from likeListLayout and the image list from imageLayout, so each
 * provider method maps a slot to whichever field holds that widget.
 */
package app.dynamic.holder;

import android.view.View;

import androidx.annotation.NonNull;

import app.list.ListState;
import social.databinding.DynamicMessageBinding;

import jalrotro.module.social.dynamicmh.widget.MessageActionWidget;
import jalrotro.module.social.dynamicmh.widget.MessageContentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageImageListWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLikeWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLocationWidget;
import jalrotro.module.social.dynamicmh.widget.MessageRelayWidget;
import jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget;

public class ReplyMessageHolder extends BaseMessageHolder<DynamicMessageBinding> {
    /**
     * Hands all constructor arguments to BaseMessageHolder as given.
     */
    public ReplyMessageHolder(ListState activity, DynamicMessageBinding binding, int viewType, int adapterMode) {
        super(activity, binding, viewType, adapterMode);
    }

    @NonNull
    @Override
    public WidgetProvider createWidgets() {
        // Each getter returns its binding field at call time. The binding's *Layout fields must be
        // typed as the matching Message*Widget classes for these returns to compile.
        return new WidgetProvider() {
            @NonNull
            @Override
            public MessageImageListWidget imageList() {
                return binding.imageLayout;
            }

            @NonNull
            @Override
            public MessageActionWidget actionWidget() {
                return binding.actionLayout;
            }

            @NonNull
            @Override
            public MessageContentWidget contentWidget() {
                return binding.contentLayout;
            }

            @NonNull
            @Override
            public MessageHotCommentWidget hotCommentWidget() {
                return binding.hotCommentLayout;
            }

            // The like slot reads likeListLayout, not a field named likeLayout.
            @NonNull
            @Override
            public MessageLikeWidget likeWidget() {
                return binding.likeListLayout;
            }

            @NonNull
            @Override
            public MessageLocationWidget locationWidget() {
                return binding.locationLayout;
            }

            @NonNull
            @Override
            public MessageRelayWidget relayWidget() {
                return binding.relayLayout;
            }

            @NonNull
            @Override
            public MessageUserInfoWidget userInfoWidget() {
                return binding.userInfoLayout;
            }

            // rootLayout, the outermost view, fills the bottom slot here as well.
            @NonNull
            @Override
            public View bottomView() {
                return binding.rootLayout;
            }
        };
    }
}

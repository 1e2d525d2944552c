/*
 * Fits a row built from DynamicMessageItemBase into the shared message holder. It forwards
 * construction to BaseMessageHolder and exposes the binding's widgets through a WidgetProvider.
 * Each provider method returns the binding field of the same name. Any difference from the other
 * holders comes only from the binding's layout; the Java code is the same mapping.
 */
package app.dynamic.holder;

import android.view.View;

import androidx.annotation.NonNull;

import app.list.ListState;
import social.databinding.DynamicMessageItemBase;

import jalrotro.module.social.dynamicmh.widget.MessageActionWidget;
import jalrotro.module.social.dynamicmh.widget.MessageContentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageImageListWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLikeWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLocationWidget;
import jalrotro.module.social.dynamicmh.widget.MessageRelayWidget;
import jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget;

public class FullMessageHolder extends BaseMessageHolder<DynamicMessageItemBase> {
    /**
     * Forwards the list state, binding, view type and adapter mode to the base constructor without
     * changes.
     */
    public FullMessageHolder(ListState activity, DynamicMessageItemBase binding, int viewType, int adapterMode) {
        super(activity, binding, viewType, adapterMode);
    }

    @NonNull
    @Override
    public WidgetProvider createWidgets() {
        // The anonymous provider captures the holder and reads binding fields lazily. Calling
        // createWidgets again gives an equivalent provider over the same views.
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

            // The root layout itself serves as the bottom view for this row.
            @NonNull
            @Override
            public View bottomView() {
                return binding.rootLayout;
            }
        };
    }

}

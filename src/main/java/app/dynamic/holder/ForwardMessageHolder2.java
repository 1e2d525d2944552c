/*
 * Fits a row built from DynamicMessageItemBinding2 into the shared message holder. The constructor
 * forwards its arguments to BaseMessageHolder. createWidgets hands the base class a WidgetProvider
 * whose methods each return the binding field of the same name. This holder adds no binding or
 * click logic, so everything it shows depends on the layout and on how the base class uses the
 * returned widgets.
 */
package app.dynamic.holder;

import android.view.View;

import androidx.annotation.NonNull;

import app.list.ListState;
import social.databinding.DynamicMessageItemBinding2;

import jalrotro.module.social.dynamicmh.widget.MessageActionWidget;
import jalrotro.module.social.dynamicmh.widget.MessageContentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageImageListWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLikeWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLocationWidget;
import jalrotro.module.social.dynamicmh.widget.MessageRelayWidget;
import jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget;

public class ForwardMessageHolder2 extends BaseMessageHolder<DynamicMessageItemBinding2> {
    /**
     * Delegates directly to the base constructor; it adds no extra state and no listeners.
     */
    public ForwardMessageHolder2(ListState activity, DynamicMessageItemBinding2 binding, int viewType, int adapterMode) {
        super(activity, binding, viewType, adapterMode);
    }

    @NonNull
    @Override
    public WidgetProvider createWidgets() {
        // Returns a fresh provider on every call. Each getter reads the binding field at call
        // time, so a caller always gets the views of this holder's binding.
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

            // The bottom slot maps to rootLayout, the outermost view of the layout, rather than to
            // a separate child.
            @NonNull
            @Override
            public View bottomView() {
                return binding.rootLayout;
            }
        };
    }

}

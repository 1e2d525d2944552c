/*
 * Shows a pinned-title row in the message list. bindMessage stores the item's MessageBean, puts
 * its top_title into the subtitle text and wires the top icon to open that message's detail page
 * through ARouter. Unlike the other holders, its WidgetProvider supplies no message widgets; only
 * the icon is exposed, as the bottom view. Click handling otherwise falls through to the base
 * class.
 */
package app.dynamic.holder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;

import app.list.ListState;
import social.databinding.IconTitleBinding;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.module.social.dynamicmh.widget.MessageActionWidget;
import jalrotro.module.social.dynamicmh.widget.MessageContentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageImageListWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLikeWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLocationWidget;
import jalrotro.module.social.dynamicmh.widget.MessageRelayWidget;
import jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget;

public class TopTitleMessageHolder extends BaseMessageHolder<IconTitleBinding> {


    public TopTitleMessageHolder(ListState activity, IconTitleBinding binding, int viewType, int adapterMode) {
        super(activity, binding, viewType, adapterMode);
        binding.getRoot().setEnabled(true);
    }

    /**
     * Opens the detail route with the current message id and intentFrom as extras. It returns
     * early when msgId is null or empty, so tapping a row that has no id does nothing.
     */
    private void openDetail(View view) {
        if (TextUtils.isEmpty(message.msgId)) {
            return;
        }
        ARouter.getInstance().build("/social/dynamicmh/DynamicDetail").withString("intentMessageId", message.msgId)
                .withInt("intentFrom", intentFrom).navigation();

    }

    @Override
    public void bindMessage(int position, boolean clear) {
        // Stores the position and message before wiring the click. openDetail reads the message
        // field only when the icon is tapped, so it must already hold this row's bean.
        boundPosition = position;
        message = (MessageBean) getItem(position).getData();
        final String topTitle = message.top_title;
        // When top_title is null, setText is skipped and the subtitle keeps whatever text the view
        // already held.
        if (topTitle != null) {

            binding.tvSubtitle.setText(topTitle);
        }
        // The listener is replaced on every bind. Because the lambda reads the message field at
        // click time, a tap always opens the most recently bound item.
        binding.iconTop.setOnClickListener(view1 -> this.openDetail(view1));
    }

    @NonNull
    @Override
    public WidgetProvider createWidgets() {
        // For this row every message widget slot yields null, and only bottomView returns a real
        // view, the top icon.
        return new WidgetProvider() {

            @NonNull
            @Override
            public MessageImageListWidget imageList() {
                return null;
            }

            @NonNull
            @Override
            public MessageActionWidget actionWidget() {
                return null;
            }

            @NonNull
            @Override
            public MessageContentWidget contentWidget() {
                return null;
            }

            @NonNull
            @Override
            public MessageHotCommentWidget hotCommentWidget() {
                return null;
            }

            @NonNull
            @Override
            public MessageLikeWidget likeWidget() {
                return null;
            }

            @NonNull
            @Override
            public MessageLocationWidget locationWidget() {
                return null;
            }

            @NonNull
            @Override
            public MessageRelayWidget relayWidget() {
                return null;
            }

            @NonNull
            @Override
            public MessageUserInfoWidget userInfoWidget() {
                return null;
            }

            @NonNull
            @Override
            public View bottomView() {
                return binding.iconTop;
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Only the base click handling runs; this override adds no behavior.
        super.onClick(view);

    }
}

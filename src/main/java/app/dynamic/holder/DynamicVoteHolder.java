/*
 * Binds a feed post that carries a vote. createWidgets maps every shared widget slot the base
 * holder uses to views in MessageItemBinding6. bindBean lets the base class bind the common parts
 * first. It then indents the vote widget for viewType 4 and either binds the VoteBean with a
 * viewType-dependent mode or hides the widget and logs why.
 */
package app.dynamic.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.list.ListState;
import app.logging.AppLog;
import app.util2.ScreenUtil;
import social.databinding.MessageItemBinding6;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.VoteBean;
import jalrotro.module.social.dynamicmh.widget.MessageActionWidget;
import jalrotro.module.social.dynamicmh.widget.MessageContentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageImageListWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLikeWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLocationWidget;
import jalrotro.module.social.dynamicmh.widget.MessageRelayWidget;
import jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget;

/**
 * Feed item for a post with a vote: the shared message widgets come from the binding, and the vote
 * widget is bound in bindBean.
 */
public class DynamicVoteHolder extends BaseMessageHolder<MessageItemBinding6> {

    public DynamicVoteHolder(ListState listState, MessageItemBinding6 binding,
                             int requestIdentity, int viewType) {
        super(listState, binding, requestIdentity, viewType);
    }

    @Override
    @NonNull
    public WidgetProvider createWidgets() {
        return new WidgetProvider() {

            @Override
            @NonNull
            public MessageImageListWidget imageList() {
                return binding.imageList;
            }

            @Override
            @NonNull
            public MessageActionWidget actionWidget() {
                return binding.messageAction;
            }

            @Override
            @NonNull
            public MessageContentWidget contentWidget() {
                return binding.messageContent;
            }

            @Override
            @NonNull
            public MessageHotCommentWidget hotCommentWidget() {
                return binding.hotComment;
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


            @Override
            @NonNull
            public MessageRelayWidget relayWidget() {
                return binding.relayWidget;
            }

            @Override
            @NonNull
            public MessageUserInfoWidget userInfoWidget() {
                return binding.userInfo;
            }

            @Override
            @NonNull
            public View bottomView() {
                return binding.bodyLayout;
            }
        };
    }

    @Override
    public void bindBean(MessageBean messageBean, boolean forceBind, int position) {
        // The base bind runs first, so the vote-specific changes below are applied on top of it.
        super.bindBean(messageBean, forceBind, position);
        if (viewType == 4) {
            // The cast requires the vote widget's parent to be a LinearLayout, or it throws
            // ClassCastException; for viewType 4 the left margin becomes 16 dp converted to
            // pixels.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.voteWidget
                    .getLayoutParams();
            params.leftMargin = ScreenUtil.dpToPx(16.0F);
        }
        VoteBean voteBean = messageBean.voteBean;
        // A null bean short-circuits before check(), so check() only runs on a real VoteBean.
        if (voteBean != null && voteBean.check()) {
            binding.voteWidget.setBackgroundColor(Color.parseColor("#F5F5F5"));
            // bindVote gets 2 for viewType 4 and 1 for every other view type.
            if (viewType == 4) {
                binding.voteWidget.bindVote(voteBean, 2);
            } else {
                binding.voteWidget.bindVote(voteBean, 1);
            }
        } else {
            // The vote widget is hidden, and the log tells a missing bean apart from one that
            // failed check(), printing the latter through its toString.
            binding.voteWidget.setVisibility(View.GONE);
            if (voteBean == null) {
                AppLog.logError("DynamicVoteHolder", "null voteBean");
            } else {
                AppLog.logError("DynamicVoteHolder", "Error voteBean : \n" + voteBean);
            }
        }
    }
}

/*
 * Renders the like, comment and forward bar of a message and routes taps to listeners set by the
 * owner. setMessageBean stores the bean, fills in the counts and the liked icon, and enables
 * comment and forward only when comment_privacy is 0. Click handlers read the stored bean at tap
 * time, so a tap before the first setMessageBean does nothing. The widget never changes the bean
 * or the counts itself. To show the result of a like, the owner must call setMessageBean again.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import social.databinding.DynamicActionBaseBinding;
import app.social.message.popup.GoodPopup;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.module.social.R;

public class MessageActionWidget extends RelativeLayout {

    public DynamicActionBaseBinding binding;

    /**
     * Popup shown over the like icon when a message that is not yet liked gets liked.
     */
    public GoodPopup likeHelper;

    /**
     * Bean last stored by setMessageBean. It stays null until then and is left unchanged when from
     * is 4.
     */
    public MessageBean messageBean;


    public LikeListener likeAction;
    public CommentListener commentAction;
    public ForwardListener forwardAction;

    public interface CommentListener {
        void onComment(View view, int commentCount);
    }

    public interface ForwardListener {
        void onForward(View view);
    }

    public interface LikeListener {
        void onLike(View view, int likeCount, boolean isLike);

    }

    public interface MoreActionListener {

    }


    public MessageActionWidget(Context context) {
        this(context, null);
    }

    public MessageActionWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageActionWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setForwardAction(ForwardListener forwardAction) {
        this.forwardAction = forwardAction;

    }

    public final void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.widget_message_action_layout, this,
                true);
        likeHelper = new GoodPopup(getContext());
        // Only the like tap is wired here; the comment and forward taps are wired per bean in
        // setMessageBean.
        binding.likeLayout.setOnClickListener(this::onLikeClick);
    }

    private void onLikeClick(View v) {
        if (likeAction != null) {
            if (messageBean != null) {
                // The popup shows only on the change to liked, never on unlike.
                if (!messageBean.liked()) {
                    likeHelper.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_zan_s));
                    likeHelper.showAt(binding.likeImage);
                }
                // Passes the count from before the tap and the new liked state. For example,
                // likeNum 5 while unliked gives onLike(v, 5, true).
                likeAction.onLike(v, messageBean.likeNum, !messageBean.liked());
            }

        }
    }

    private void onCommentClick(View v) {
        if (commentAction != null && messageBean != null) {
            commentAction.onComment(v, messageBean.commentNum);
        }
    }

    private void onForwardClick(View v) {
        if (forwardAction != null && messageBean != null) {
            forwardAction.onForward(v);
        }
    }

    public void setCommentAction(CommentListener commentAction) {
        this.commentAction = commentAction;
    }


    public void setLikeAction(LikeListener likeAction) {
        this.likeAction = likeAction;
    }

    public void setMessageBean(MessageBean bean, int from) {
        if (bean == null) {
            return;
        }
        // For from 4 the whole action body is hidden and the bean is not stored, so taps keep
        // using any earlier bean.
        if (from == 4) {
            binding.bodyLayout.setVisibility(GONE);
            return;
        }
        messageBean = bean;

        // When comment_privacy is nonzero both views are disabled, and a disabled view does not
        // dispatch clicks, so listeners set by an earlier bind stay inactive.
        boolean canComment = bean.comment_privacy == 0;
        if (canComment) {
            binding.commentLayout.setAlpha(1f);
            binding.forwardLayout.setAlpha(1f);
            binding.commentLayout.setEnabled(true);
            binding.forwardLayout.setEnabled(true);
            binding.commentLayout.setOnClickListener(this::onCommentClick);
            binding.forwardLayout.setOnClickListener(this::onForwardClick);

        } else {
            binding.commentLayout.setAlpha(0.5f);
            binding.forwardLayout.setAlpha(0.5f);
            binding.commentLayout.setEnabled(false);
            binding.forwardLayout.setEnabled(false);
        }
        int commentNum = bean.commentNum;
        // Counts above 999 collapse to a fixed string. For example, 1000 shows more_than_999, 42
        // shows "42", and 0 shows a fixed label instead of a number.
        if (commentNum > 0) {
            binding.commentCount.setVisibility(VISIBLE);
            if (commentNum > 999) {
                binding.commentCount.setText(getContext().getString(R.string.more_than_999));
            } else
                binding.commentCount.setText(String.valueOf(commentNum));
        } else {
            binding.commentCount.setText("评论");
        }
        int likeNum = bean.likeNum;
        // The like count follows the same rules as the comment count.
        if (likeNum > 0) {
            binding.likeCount.setVisibility(VISIBLE);
            if (likeNum > 999) {
                binding.likeCount.setText(getContext().getString(R.string.more_than_999));
            } else
                binding.likeCount.setText(String.valueOf(likeNum));
        } else {
            binding.likeCount.setText("点赞");
        }
        if (bean.liked()) {
            binding.likeImage.setImageResource(R.drawable.ic_zan_s);
        } else {
            binding.likeImage.setImageResource(R.drawable.ic_zan);
        }

    }


    public void setMoreAction(MoreActionListener saveLocalAction) {

    }


}

/*
 * The bottom action bar of the dynamic detail screen, with a comment count, comment and post
 * buttons, a like button, and an input row with emoji and send controls. bind reads the message
 * from the activity and enables or dims the controls by comment_privacy. A like tap sends no
 * request here; it posts a MessageEvent with the message and the activity's identity.
 * updateLikeState redraws the like icon and text from the bean. showEmotionBar and showCommentBar
 * switch between the two bar modes.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import social.databinding.DynamicActionBinding;
import app.dynamic.helper.DynamicHolderFactory;

import java.util.HashMap;
import java.util.Map;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.event.MessageEvent;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.activity.DynamicDetailActivity;
import jalrotro.module.social.dynamicmh.activity.MessagePostActivity;
import app.event.EventBus;
import social.login.LoginHelper;

public class DynamicInputWidget extends FrameLayout {
    public final DynamicActionBinding binding;

    public DynamicInputWidget(@NonNull Context context) {
        this(context, null);
    }

    public DynamicInputWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicInputWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.widget_dynamic_detail_input_layout, this, true);
        // Send starts disabled until setSendViewEnable(true) is called.
        binding.sendView.setEnabled(false);
    }

    public void bind(DynamicDetailActivity activity) {
        MessageBean bean = activity.getMessage();
        binding.commentCount.setText(String.valueOf(bean.commentNum));
        // Only comment_privacy 0 opens comments; any other value dims the buttons to half alpha
        // and sets no click listeners on them.
        boolean comments_open = bean.comment_privacy == 0;
        if (comments_open) {
            binding.commentButton.setOnClickListener(v -> activity.scrollToComments());
            binding.postButton.setOnClickListener(v -> startPostActivity(bean, v));
            binding.commentButton.setAlpha(1);
            binding.postButton.setAlpha(1);
            binding.inputView.setEnabled(true);
            binding.commentButton.setEnabled(true);
            binding.postButton.setEnabled(true);
        } else {
            binding.commentButton.setAlpha(0.5f);
            binding.postButton.setAlpha(0.5f);
            binding.inputView.setEnabled(false);
            binding.commentButton.setEnabled(false);
            binding.postButton.setEnabled(false);
        }

        // The like button is wired whatever the comment privacy is.
        updateLikeState(bean);
        binding.likeButton.setOnClickListener(v -> toggleLike(bean, activity, v));

    }

    private void startPostActivity(MessageBean bean, View v) {
        Intent intent = new Intent(getContext(), MessagePostActivity.class);
        intent.putExtra("intentBean", bean);
        // Message type 51 adds intentFromType 17 to the post screen intent.
        if (51 == DynamicHolderFactory.getMessageType(bean)) {
            intent.putExtra("intentFromType", 17);
        }
        getContext().startActivity(intent);
    }

    private void toggleLike(MessageBean bean, DynamicDetailActivity activity, View v) {
        // When checkLogin returns true, no like event is posted.
        if (LoginHelper.checkLogin(getContext(), 2)) {
            return;
        }

        // 1 likes the message, 2 removes the like
        int action = bean.liked() ? 2 : 1;

        // The bean is not changed here; the like icon and text change only when updateLikeState is
        // called again with updated data.
        MessageEvent event = new MessageEvent(action);
        Map<String, Object> extras = new HashMap<>();
        // Receivers find the message under the key "MessageBean", the class's simple name.
        extras.put(MessageBean.class.getSimpleName(), bean);
        event.extras = extras;
        event.identity = activity.getIdentity();
        EventBus.post(event);
    }

    public void updateLikeState(MessageBean bean) {
        // A liked message shows its count; an unliked one shows the vote label instead, so an
        // unliked bean with likeNum 5 shows the label, not 5.
        if (bean.liked()) {
            binding.likeIcon.setImageResource(R.drawable.ic_zan_s);
            binding.likeText.setText(String.valueOf(bean.likeNum));
        } else {
            binding.likeIcon.setImageResource(R.drawable.ic_zan);
            binding.likeText.setText(R.string.dynamic_zone_vote_text);
        }
    }

    public void showEmotionBar() {
        // The two bar modes are exclusive: this hides the comment bar and shows send and emoji,
        // and showCommentBar does the reverse.
        binding.commentBar.setVisibility(GONE);
        binding.sendView.setVisibility(VISIBLE);
        binding.emotionButton.setVisibility(VISIBLE);
    }

    public EditText getInputView() {
        return binding.inputView;
    }

    public ImageView getEmotionView() {
        return binding.emotionButton;
    }

    public TextView getSendView() {
        return binding.sendView;
    }

    public void showCommentBar() {
        binding.commentBar.setVisibility(VISIBLE);
        binding.sendView.setVisibility(GONE);
        binding.emotionButton.setVisibility(GONE);
    }

    public void setCommentCount(int count) {
        binding.commentCount.setText(String.valueOf(count));
    }

    public void setSendViewEnable(boolean enable) {
        binding.sendView.setEnabled(enable);
    }
}

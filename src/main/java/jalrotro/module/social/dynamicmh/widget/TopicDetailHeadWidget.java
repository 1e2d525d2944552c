/*
 * A topic page header with icon, title, optional detail text and a follow button. bindTopic must
 * be called before any tap, since it stores the topic and presenter that the click handlers use;
 * it also sets the follow label from the topic's is_following. Tapping follow while following asks
 * for confirmation in a bottom dialog before calling setRefreshing; otherwise setRefreshing(true)
 * is called at once.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import image.picker.view.ImageUrlUtil;
import app.ui.dialog.BottomDialog;
import social.databinding.ProfileHeaderBinding;
import social.contract.TopicListPresenter;
import app.util2.ScreenUtil;

import jalrotro.component.common.bean.TopicBean;
import jalrotro.module.social.R;

public class TopicDetailHeadWidget extends LinearLayout implements View.OnClickListener {
    public TopicBean topicBean;
    public final ProfileHeaderBinding binding;
    public boolean following = false;//是否已关注
    public TopicListPresenter listener;

    public TopicDetailHeadWidget(Context context) {
        this(context, null);
    }

    public TopicDetailHeadWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicDetailHeadWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.topic_detail_head_layout, this, true);
        // Makes the status bar spacer as tall as the status bar.
        binding.statusBar.getLayoutParams().height = ScreenUtil.getStatusBarHeight(context);
    }

    public void bindTopic(TopicBean topicBean, TopicListPresenter listener) {
        this.topicBean = topicBean;
        this.listener = listener;
        // Falls back to topic_icon_default for the icon.
        ImageUrlUtil.loadImage(this.getContext(), this.topicBean.icon, binding.topicIcon, R.drawable.topic_icon_default);
        String fmt = getResources().getString(R.string.dynamic_theme_title_append_without_jump);
        String topic = String.format(fmt, topicBean.topic);
        binding.topicTitle.setText(topic);
        if (!TextUtils.isEmpty(topicBean.detail)) {
            binding.topicDetail.setVisibility(View.VISIBLE);
            String title = "" + topicBean.detail;
            binding.topicDetail.setText(title);
        } else {
            // INVISIBLE keeps the detail's space in the layout.
            binding.topicDetail.setVisibility(View.INVISIBLE);
        }
        refreshFollowState();
        binding.iconLeft.setOnClickListener(view -> listener.loadTopic());
        binding.iconRight.setOnClickListener(v -> listener.showNoMore());
        binding.llFollow.setOnClickListener(this);
    }

    public void refreshFollowState() {
        // A missing topic counts as followed, and so does any non-zero is_following, so only 0
        // shows the follow label.
        following = topicBean == null || topicBean.is_following != 0;
        if (following) {
            binding.followText.setText(R.string.followed);
        } else {
            binding.followText.setText(R.string.follow);
        }
    }

    private void onFollowConfirmed(View v) {
        // Runs only from the confirmation shown while following is true, so it passes false.
        listener.setRefreshing(!following);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_follow) {
            // A confirmation comes first only when following is true.
            if (following) {
                new BottomDialog.Builder(getContext())
                        .setMessage("")
                        .setPositiveListener(v1 -> onFollowConfirmed(v1))
                        .build(true);
            } else {
                listener.setRefreshing(true);
            }
        }
    }
}

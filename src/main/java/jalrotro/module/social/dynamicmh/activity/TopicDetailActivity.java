/*
 * Hosts one topic page and its post list. onCreate builds a topic-detail DynamicFilter from the
 * intentTopicCategory extra and hands it to a new TopicDetailPresenter, which calls back into this
 * activity through the TopicListPresenter methods. The other direction runs through the presenter
 * field that setPresenter fills. Once showTopic delivers the topic, sharing and the refresh branch
 * depend on it. A pull to refresh ends through showLoading or through a StopRefreshEvent tagged
 * with this class's name, which arrives while the screen is registered with EventBus between
 * onCreate and onDestroy.
 */
package jalrotro.module.social.dynamicmh.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dynamic.presenter.TopicDetailPresenter;
import app.event.EventBus;
import app.ui.toast.ToastUtil;
import social.contract.TopicListPresenter;
import social.contract.TopicListView;
import social.databinding.TopicDetailBinding;
import social.dynamic.preview.ShareDialog;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.bean.DynamicFilter;
import jalrotro.component.common.bean.TopicBean;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.event.StopRefreshEvent;
import jalrotro.module.social.dynamicmh.widget.MessageListWidget;

/**
 * A topic (intentTopicCategory): its header with the follow button, and its posts.
 */
@Route(path = "/social/dynamicmh/TopicDetail")
public class TopicDetailActivity extends BaseBindingActivity<TopicDetailBinding> implements TopicListPresenter {
    /**
     * Set only through setPresenter; refresh and follow calls go to it, so it must be set before
     * the user can pull the list or tap follow.
     */
    public TopicListView presenter;
    /**
     * Null until showTopic runs; while it is null, share does nothing and a pull to refresh starts
     * the presenter again.
     */
    public TopicBean topic;

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_detail_layout;
    }

    @Override
    public void setPresenter(@NonNull TopicListView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String category = getIntent().getStringExtra("intentTopicCategory");
        DynamicFilter filter = new DynamicFilter();
        filter.setDynamicType(DynamicFilter.DYNAMIC_TOPIC_DETAIL);
        filter.setCurrentTopicDetailCategory(category);
        binding.messageList.setFrom(33);
        binding.backIcon.setOnClickListener(v -> loadTopic());
        binding.shareIcon.setOnClickListener(v -> showNoMore());
        // Before any topic has loaded, a pull starts the presenter again; after that, the pull is
        // handed to presenter.showEmptyState.
        binding.swipeRefresh.setOnRefreshListener(() -> {
            if (topic == null) {
                presenter.start();
            } else {
                presenter.showEmptyState();
            }
        });
        // Registered before the presenter starts, so events posted during the first load reach
        // onEvent.
        EventBus.register(this);
        new TopicDetailPresenter(this, this, category, filter, false).start();
    }

    /**
     * The back icon of the header.
     */
    @Override
    public void loadTopic() {
        finish();
    }

    /**
     * Follows (true) or unfollows the topic.
     */
    @Override
    public void setRefreshing(boolean follow) {
        presenter.setRefreshing(follow);
    }

    /**
     * The topic did not load: the page stays in its loading state until pulled again.
     */
    @Override
    public void showLoading() {
        binding.swipeRefresh.setRefreshing(false);
        ToastUtil.showMessage(this, getString(R.string.load_failure_by_network_error_to_refresh));
    }

    @Override
    public MessageListWidget getMessageList() {
        return binding.messageList;
    }

    /**
     * The share icon of the header.
     */
    @Override
    public void showNoMore() {
        if (topic != null) {
            new ShareDialog.ShareDialogBuilder(this, 1, topic).build(false, null).show(false);
        }
    }

    /**
     * Result of a follow (follow true) or unfollow request.
     */
    @Override
    public void setLoadMoreEnabled(boolean follow, boolean success) {
        // Only a success redraws the follow state of topicHead. Both outcomes show a toast, and
        // follow chooses between the follow and the unfollow text.
        if (success) {
            binding.topicHead.refreshFollowState();
            ToastUtil.showMessage(this, getString(follow ? R.string.dynamic_zone_follow_success_text
                    : R.string.dynamic_zone_unfollow_success_text));
        } else {
            ToastUtil.showMessage(this, getString(follow ? R.string.dynamic_zone_follow_fail_text
                    : R.string.dynamic_zone_unfollow_fail_text));
        }
    }

    @Override
    public void showTopic(TopicBean data) {
        topic = data;
        // Both heads get the same bean and this activity as their callback.
        binding.titleText.setText(data.topic);
        binding.topicHead.bindTopic(data, this);
        binding.collapsingHead.bindTopic(data, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopRefreshEvent event) {
        // Events tagged for any other screen are ignored.
        if ("TopicDetailActivity".equals(event.tag)) {
            binding.swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches a screen that is being
        // destroyed.
        EventBus.unregister(this);
        super.onDestroy();
    }
}

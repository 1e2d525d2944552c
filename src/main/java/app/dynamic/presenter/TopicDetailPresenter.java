/*
 * Drives a topic detail screen. start loads the topic through TopicActionModel, shows it on the
 * view, then creates and starts a MessageListPresenter over the view's message list with the
 * stored filter. setRefreshing(boolean) follows or unfollows the topic and reports the outcome
 * through view.setLoadMoreEnabled, whose first argument is the requested state and whose second is
 * whether the call succeeded. The loaded topic is kept in the topic field so that a successful
 * follow change can update its is_following flag.
 */
package app.dynamic.presenter;

import android.content.Context;

import app.logging.AppLog;
import app.rx.SchedulerTransformers;
import app.message.model.TopicActionModel;
import social.contract.TopicListPresenter;
import social.contract.TopicListView;

import jalrotro.component.common.bean.DynamicFilter;
import jalrotro.component.common.bean.TopicBean;
import jalrotro.component.common.http.result.XiaomeiApiResult;

public class TopicDetailPresenter implements TopicListView {
    private static final String TAG = "TopicDetailPresenter";
    public final Context context;
    public final TopicListPresenter view;
    public final String topicId;
    public final DynamicFilter filter;
    public final boolean includeHidden;
    /**
     * Created on the first successful topic load and reused afterwards; null until then.
     */
    public MessageListPresenter detailPresenter;
    public TopicBean topic;

    public TopicDetailPresenter(Context context, TopicListPresenter view, String topicId, DynamicFilter filter, boolean includeHidden) {
        this.context = context;
        this.view = view;
        this.topicId = topicId;
        this.filter = filter;
        this.includeHidden = includeHidden;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        TopicActionModel.getTopicInfo(topicId, includeHidden)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(this::onTopicLoaded, this::onLoadError);
    }

    @Override
    public void setRefreshing(boolean toFollow) {
        // true sends a follow request and false an unfollow request, both for topicId.
        if (toFollow) {
            TopicActionModel.followTopic(topicId).compose(SchedulerTransformers.getIoTransformer())
                    .subscribe(xiaomeiApiResult -> {
                        onFollowResult(xiaomeiApiResult);
                    }, e -> {
                        //网络错误
                        onFollowError(e);
                    });
        } else {
            TopicActionModel.unfollowTopic(topicId).compose(SchedulerTransformers.getIoTransformer())
                    .subscribe(xiaomeiApiResult -> {
                        onUnfollowResult(xiaomeiApiResult);
                    }, e -> {
                        //网络错误
                        onUnfollowError(e);
                    });
        }
    }

    @Override
    public void showEmptyState() {
        // Does nothing while detailPresenter is null, which within this class holds until the
        // first successful topic load.
        if (detailPresenter != null) {
            detailPresenter.start();
        }
    }

    private void onTopicLoaded(TopicBean topic) {
        // A null topic is handled like a failure and shows the loading state instead of the topic.
        if (topic != null) {
            AppLog.logDebugScoped(TAG, topic.toString());
            this.topic = topic;
            view.showTopic(topic);
            // Reusing the existing presenter means a later load restarts the same list rather than
            // building another.
            if (detailPresenter == null) {
                detailPresenter = new MessageListPresenter(context, view.getMessageList(), null, filter);
            }
            detailPresenter.start();
        } else {
            view.showLoading();
        }
    }

    private void onLoadError(Throwable e) {
        AppLog.logErrorTrace(TAG, e);
        view.showLoading();
    }

    private void onFollowResult(XiaomeiApiResult xiaomeiApiResult) {
        if (xiaomeiApiResult.isSuccess()) {
            // The local flag changes only when the request succeeded and a topic has already
            // loaded: 1 after follow, 0 after unfollow.
            if (this.topic != null) {
                this.topic.is_following = 1;
            }
            view.setLoadMoreEnabled(true, true);

        } else {
            view.setLoadMoreEnabled(true, false);
        }
    }

    /**
     * A network error reports the follow as failed, the same as a rejected result.
     */
    private void onFollowError(Throwable e) {
        view.setLoadMoreEnabled(true, false);
    }

    private void onUnfollowResult(XiaomeiApiResult xiaomeiApiResult) {
        if (xiaomeiApiResult.isSuccess()) {
            if (this.topic != null) {
                this.topic.is_following = 0;
            }
            // 取消关注
            view.setLoadMoreEnabled(false, true);

        } else {
            view.setLoadMoreEnabled(false, false);
        }
    }

    /**
     * A network error reports the unfollow as failed, the same as a rejected result.
     */
    private void onUnfollowError(Throwable e) {
        view.setLoadMoreEnabled(false, false);
    }
}

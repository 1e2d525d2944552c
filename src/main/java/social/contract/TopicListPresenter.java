/*
 * Presenter contract for a topic list over a message list widget; it loads and shows topics and
 * controls refreshing, loading, load-more with its footer, and the no-more state.
 */
package social.contract;

import app.mvp.PresenterView;

import jalrotro.component.common.bean.TopicBean;
import jalrotro.module.social.dynamicmh.widget.MessageListWidget;

public interface TopicListPresenter extends PresenterView<TopicListView> {

    void loadTopic();

    void setRefreshing(boolean refreshing);

    void showLoading();

    MessageListWidget getMessageList();

    void showNoMore();

    void setLoadMoreEnabled(boolean enabled, boolean showFooter);

    void showTopic(TopicBean data);
}

package social.contract;

import app.mvp.Startable;

/**
 * Topic list view contract covering the empty state and the refresh indicator.
 */
public interface TopicListView extends Startable {

    void showEmptyState();

    void setRefreshing(boolean b);
}

/*
 * View contract for the topic list: start, empty state and refresh indicator.
 */
package social.contract;

public interface TopicListView {

    void start();

    void showEmptyState();

    void setRefreshing(boolean refreshing);
}

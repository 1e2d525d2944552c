package social.contract;

/**
 * Topic list presenter contract covering the empty state and the refresh indicator.
 */
public interface TopicListPresenter {

    void start();

    void showEmptyState();

    void setRefreshing(boolean b);
}

/*
 * Presenter contract for a list screen. Extending the pull-to-refresh and load-more listener
 * interfaces lets one object receive both callbacks as well as scrolling, reloading and binding
 * calls.
 */
package app.list;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import jalrotro.component.common.widget.CustomRecyclerView;

public interface ListPresenter extends PullToRefreshBase.OnRefreshListener<CustomRecyclerView>, CustomRecyclerView.OnLoadMoreListener {

    void scrollToTop();

    CustomRecyclerView getListView();

    void reload();

    /**
     * 滚动
     *
     * @param scrolledHeight 滚动距离
     */
    void onPageScrolled(int scrolledHeight);

    void enableLoadMore(boolean enable);

    void finishLoadMore();

    void refreshPage(int state);

    void bind(ListContract listState);

    void setRefreshing(boolean refreshing);
}

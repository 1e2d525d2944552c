/*
 * Connects a pull-to-refresh RecyclerView to a list model. The constructor registers this
 * presenter for refresh, load-more and host action callbacks. bind stores the model and applies
 * its refresh and load-more settings. The callbacks then switch the model's loading flag.
 * refreshPage pushes a state to the host, redraws the adapter and tells a load-state-aware adapter
 * whether the footer shows. bind must run before any callback, because model is only set there.
 */
package app.list;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.list.view.LoadStateListener;
import jalrotro.component.common.widget.CustomRecyclerView;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;

public abstract class BaseListPresenter2 implements ListPresenter, ActionHost.OnActionClickedListener {
    public CustomRecyclerView listView;
    public ListState config;
    public ListContract model;
    public PullToRefreshCustomRecyclerView refreshLayout;
    public ActionHost actionHost;

    /**
     * Registers this presenter on both the list and the refresh layout. The action listener is
     * only set when a host is given, which keeps onActionClicked from reaching a null actionHost.
     */
    public BaseListPresenter2(PullToRefreshCustomRecyclerView view, ActionHost host) {
        refreshLayout = view;
        listView = view.getRefreshableView();
        actionHost = host;
        listView.setOnLoadMoreListener(this);
        view.setOnRefreshListener(this);
        if (host != null) {
            host.setOnActionClickedListener(this);
        }
    }

    @Override
    public void onLoadMore() {
        model.setLoading(true);
    }

    @Override
    public void onActionClicked(int action) {
        actionHost.setState(2);
        model.setLoading(false);
    }

    @Override
    public void scrollToTop() {
        listView.scrollToPosition(0);
    }

    @Override
    public CustomRecyclerView getListView() {
        return listView;
    }

    @Override
    public void reload() {
        refreshPage(1);
    }

    @Override
    public void enableLoadMore(boolean enable) {
        listView.setLoadMoreEnable(enable);
    }

    @Override
    public void finishLoadMore() {
        listView.resetLoadMore();
    }

    @CallSuper
    @Override
    public void onRefresh(PullToRefreshBase<CustomRecyclerView> refreshView) {
        model.setLoading(false);
    }

    @Override
    public void refreshPage(int state) {
        if (actionHost != null) {
            actionHost.setState(state);
        }
        RecyclerView.Adapter adapter = listView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (adapter instanceof LoadStateListener) {
            // Reads the footer flag from the model's config at call time rather than from the
            // config field cached in bind.
            ListState config = model.getConfig();
            ((LoadStateListener) adapter).onLoadingChanged(config.isFooterVisible());
        }
    }

    @Override
    public void bind(ListContract model) {
        this.model = model;
        config = model.getConfig();
        if (config.isRefreshable()) {
            refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        listView.setLoadMoreMode(config.getLoadMoreMode());
    }

    @Override
    public void onPageScrolled(int scrolledHeight) {
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshLayout != null) {
            // Only toggles when the layout's current state differs, so repeated calls with the
            // same value do nothing.
            if (refreshing && !refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing();
            } else if (!refreshing && refreshLayout.isRefreshing()) {
                refreshLayout.onRefreshComplete();
            }
        }
    }
}

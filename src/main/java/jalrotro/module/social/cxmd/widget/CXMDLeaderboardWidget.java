/*
 * A RelativeLayout that shows a leaderboard list and serves as the LeaderboardView for a
 * presenter. initView must run first: it stores the board type and inflates the layout, and
 * refresh and getBaseListView both rely on the binding it creates. setPresenter reads
 * leaderboardType for its new LeaderboardAdapter, so calling it before initView passes 0. It then
 * builds a ListState that joins the presenter and adapter, with pull refresh off and auto-load and
 * load-more on. A scroll listener keeps firstVisiblePosition current for any code that reads it.
 */
package jalrotro.module.social.cxmd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.ActionHost;
import app.list.BaseListPresenter2;
import app.list.ListPresenter;
import app.list.ListState;
import app.social.cxmd.adapter.LeaderboardAdapter;
import app.social.cxmd.view.LeaderboardPresenterContract;
import app.social.cxmd.view.LeaderboardView;
import social.databinding.PullRefreshListBinding;

import jalrotro.component.common.list.BaseListPresenter;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;
import jalrotro.module.social.R;

public class CXMDLeaderboardWidget extends RelativeLayout implements LeaderboardView {
    public LeaderboardPresenterContract presenter;
    public PullRefreshListBinding binding;
    public LeaderboardAdapter adapter;
    public LeaderboardListView listView;
    public int leaderboardType;
    public String themeCategory;

    /**
     * Updated only when the scroll state changes and the layout manager is a LinearLayoutManager;
     * it holds RecyclerView.NO_POSITION (-1) when no row is fully visible, and 0 before any
     * scroll.
     */
    public int firstVisiblePosition;

    public CXMDLeaderboardWidget(Context context) {
        this(context, null);
    }

    public CXMDLeaderboardWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates nothing; the layout exists only after initView.
     */
    public CXMDLeaderboardWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The presenter must also be a BaseListPresenter, or the cast in the builder throws
     * ClassCastException. Each call makes a new adapter.
     */
    @Override
    public void setPresenter(@NonNull LeaderboardPresenterContract presenter) {
        this.presenter = presenter;
        adapter = new LeaderboardAdapter(getContext(), leaderboardType);
        new ListState.ListStateBuilder(getContext())
                .view((BaseListPresenter) this.presenter)
                .adapter(adapter)
                .refreshable(false)
                .autoLoad(true)
                .loadMoreEnabled(true)
                .loadMoreMode(1).build();
    }


    public void initView(int leaderboardType) {
        this.leaderboardType = leaderboardType;
        // Attaches to this widget, so the inflated layout becomes its child.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.widget_cxmd_leaderboard_layout, this, true);
        binding.pullToRefreshList.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // remember the first fully visible row
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    @Override
    public void refresh() {
        // Only jumps the list back to the top; no data is reloaded here.
        binding.pullToRefreshList.getRecyclerView().scrollToPosition(0);
    }

    @Override
    public ListPresenter getBaseListView() {
        // Created once and reused; binding must already exist from initView, or this throws
        // NullPointerException. The load widget serves as the ActionHost.
        if (listView == null) {
            listView = new LeaderboardListView(binding.pullToRefreshList, binding.loadWidget);
        }
        return listView;
    }

    @Override
    public int getLeaderboardType() {
        return leaderboardType;
    }

    @Override
    public String getThemeCategory() {
        return themeCategory;
    }

    public void setThemeCategory(String themeCategory) {
        this.themeCategory = themeCategory;
    }

    /**
     * Adds nothing to BaseListPresenter2; it exists so the list and load widget can be wrapped as
     * this widget's ListPresenter.
     */
    public class LeaderboardListView extends BaseListPresenter2 {

        public LeaderboardListView(PullToRefreshCustomRecyclerView refreshHttpRecyclerView, ActionHost actionHost) {
            super(refreshHttpRecyclerView, actionHost);
        }

    }
}

/*
 * Shows a paged blocked list with pull-to-refresh and load-more. setupList wraps the binding's
 * refresh list and load widget in a RefreshPresenter, gives that to a RoleDynamicPresenter, and
 * builds a ListState that ties the presenter to a BlockedListAdapter. It then calls
 * setLoading(false) on the presenter. The activity subscribes to EventBus between onCreate and
 * onDestroy, and a successful UserEvent repeats the setLoading(false) call.
 */
package jalrotro.module.social.dynamicmh.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;

import app.dynamic.presenter.RoleDynamicPresenter;
import app.list.ActionHost;
import app.list.BaseListPresenter2;
import app.list.ListPresenter;
import app.list.ListState;

import org.greenrobot.eventbus.Subscribe;

import app.event.EventBus;

import social.contract.NoteListView;
import social.databinding.ListPageBinding2;
import social.dynamic.adapter.BlockedListAdapter;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.event.UserEvent;
import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;
import jalrotro.module.social.R;

/**
 * Registers this screen under this path for ARouter navigation.
 */
@Route(path = "/social/dynamicmh/BlockedList")
public class BlockedListActivity extends BaseBindingActivity<ListPageBinding2> {
    /**
     * Assigned in setupList. onEvent dereferences it, which is why onCreate registers with
     * EventBus only after setupList.
     */
    public NoteListView presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_blocked_list;
    }

    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.v_titlebar).init();
    }

    public final void setupList() {
        PullToRefreshCustomRecyclerView refreshList = binding.refreshList;
        ListItemLoadWidget loadWidget = binding.loadWidget;
        // The load widget is passed as the ActionHost.
        RefreshPresenter listPresenter = new RefreshPresenter(refreshList, loadWidget);
        presenter = new RoleDynamicPresenter(this, listPresenter);
        BlockedListAdapter adapter = new BlockedListAdapter(this);
        // The built ListState is not stored; load-more is on, and the noMoreText string marks the
        // end of the list.
        new ListState.ListStateBuilder(this)
          .view(presenter)
          .adapter(adapter)
          .loadMoreEnabled(true)
          .loadMoreMode(0)
          .noMoreText(getString(R.string.hey_man_that_is_all))
          .build();
        presenter.setLoading(false);
        binding.loadWidget.setEmptyLabelRes(R.string.blocked_list_no_data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupList();
        EventBus.register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy means no further UserEvent reaches presenter while
        // the screen is torn down.
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(UserEvent event) {
        // Failed events are ignored.
        if (event.isSuccess) {
            presenter.setLoading(false);
        }
    }


    /**
     * Inner class binding the pull-to-refresh list and the load widget for RoleDynamicPresenter.
     */
    public class RefreshPresenter extends BaseListPresenter2 implements ListPresenter {

        /**
         * Passes both views straight to BaseListPresenter2.
         */
        public RefreshPresenter(PullToRefreshCustomRecyclerView rcvRecyclerView, ActionHost actionHost) {
            super(rcvRecyclerView, actionHost);
        }

    }
}

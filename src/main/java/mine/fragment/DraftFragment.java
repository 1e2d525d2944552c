/*
 * Lists the user's drafts in a refreshable list, with a title-bar button that switches the adapter
 * in and out of edit mode. onViewCreated subscribes to the event bus, finds the views, and builds
 * the inner list presenter, the DraftAdapter and a DraftPageFragment presenter. It wires them
 * through ListState and then starts the first load. The presenter reloads on message event 23, on
 * event 19 when it succeeded, and when the load view's action is clicked. When the list reports
 * page status 3, the title bar and its button are hidden.
 */
package mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.list.BaseListPresenter2;
import app.list.ListState;
import app.event.EventBus;
import app.logging.AppLog;
import app.role.adapter.DraftAdapter;
import app.mine.bind.RoleBindItemPresenter;
import app.mine.bind.RoleBindPresenterView;
import mine.presenter.DraftPageFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.event.MessageEvent;
import jalrotro.component.common.widget.MHRefreshListWidget;
import jalrotro.module.mine.R;

public class DraftFragment extends Fragment implements RoleBindPresenterView {

    /**
     * Must be found before setupList, because the DraftListAdapter constructor reads it.
     */
    public MHRefreshListWidget refreshListWidget;
    public DraftAdapter adapter;
    /**
     * setPresenter casts into this field, so a presenter of another type throws
     * ClassCastException.
     */
    public DraftPageFragment presenter;
    public TextView titleRightText;
    public View titleBar;

    /**
     * Passed in at construction; when the system recreates this fragment, the pager that holds it.
     */
    public ViewPager viewPager;

    public DraftFragment() {
        // The no-argument constructor leaves viewPager null; onCreateView fills it in when the
        // container is a pager.
        this(null);
    }

    public DraftFragment(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void setPresenter(RoleBindItemPresenter presenter) {
        this.presenter = (DraftPageFragment) presenter;
    }

    @Override
    public void setFilter(String filter) {
        if (titleRightText != null) {
            titleRightText.setText(filter);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any other container leaves viewPager null, and null is what bindViewPager then receives.
        if (viewPager == null && container instanceof ViewPager) {
            viewPager = (ViewPager) container;
        }
        return inflater.inflate(R.layout.fragment_draft, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.logDebugScoped("DraftFragment", "onDestroyView");
        // Pairs with the register in onViewCreated, so each view lifetime subscribes once.
        EventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Other event types are ignored. The null checks matter because registration happens
        // before setupList creates the presenter.
        switch (event.type) {
            case 19:
                if (event.isSuccess) {
                    if (presenter != null) {
                        presenter.start();
                    }
                }
                break;
            case 23:
                if (presenter != null) {
                    presenter.start();
                }
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        AppLog.logDebugScoped("DraftFragment", "onViewCreated");
        EventBus.register(this);

        refreshListWidget = view.findViewById(R.id.refresh_list_widget);
        titleRightText = view.findViewById(R.id.tv_titlebar_right);
        titleBar = view.findViewById(R.id.titlebar);

        setupList();

        bindListeners();

        // Loads the first page; setupList must have run first or presenter could be null.
        presenter.start();
    }

    public final void bindListeners() {
        refreshListWidget.getLoadView().setOnActionClickedListener(this::reloadDrafts);
        // Both views come from findViewById in onViewCreated, which runs before this method.
        titleRightText.setOnClickListener(this::toggleManageMode);
    }

    public final void setupList() {
        // Must follow the view lookups, because its constructor dereferences refreshListWidget.
        DraftListAdapter listAdapter = new DraftListAdapter();
        adapter = new DraftAdapter(getActivity());
        // Replaces any presenter set earlier; it receives the list presenter and this fragment as
        // its view.
        presenter = new DraftPageFragment(getActivity(), listAdapter, this);

        presenter.bindRecyclerView(refreshListWidget.getListView().getRecyclerView());
        presenter.bindViewPager(viewPager);

        // Configures pull-to-refresh, automatic loading and load-more in mode 1 for the adapter
        // and presenter, with the "no more" text taken from resources.
        new ListState.ListStateBuilder(getActivity())
                .adapter(adapter)
                .view(presenter)
                .refreshable(true)
                .autoLoad(true)
                .noMoreText(getString(R.string.dynamic_no_more_text))
                .loadMoreEnabled(true)
                .loadMoreMode(1)
                .build();
    }


    /**
     * The status value is ignored; any action click restarts loading from the presenter's start.
     */
    private void reloadDrafts(int newStatus) {
        presenter.start();
    }

    private void toggleManageMode(View v) {
        // The current mode is read from the button text. "管理" means normal mode, so the list
        // enters edit mode and the label becomes "完成". Any other text, including a filter set by
        // setFilter, takes the exit branch.
        if ("管理".equals(titleRightText.getText().toString())) {
            // 进入管理模式
            adapter.setEditMode(true);
            titleRightText.setText("完成");
        } else {
            // 退出管理模式
            adapter.setEditMode(false);
            titleRightText.setText("管理");
        }
    }

    /**
     * Non-static, because its constructor uses the outer fragment's refreshListWidget.
     */
    public class DraftListAdapter extends BaseListPresenter2 {

        public DraftListAdapter() {
            super(refreshListWidget.getListView(), refreshListWidget.getLoadView());
            refreshListWidget.getLoadView().setEmptyLabel("暂无草稿");
        }

        @Override
        public void refreshPage(int pageStatus) {
            // The superclass handles the shared page states first.
            super.refreshPage(pageStatus);
            AppLog.logDebugScoped("DraftFragment", "updateList : " + pageStatus);
            switch (pageStatus) {

                // Status 3 hides the title bar and its button; no other status makes them visible
                // again.
                case 3:
                    if (titleRightText != null) {
                        titleRightText.setVisibility(View.GONE);
                    }
                    if (titleBar != null) {
                        titleBar.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }
}

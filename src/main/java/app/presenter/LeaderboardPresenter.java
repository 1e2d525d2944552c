/*
 * Loads leaderboard pages for the view's board type and theme category and turns them into rows
 * for a BaseListPresenter. fetchPage requests one page and maps the response into a
 * DataLoadedResult. It then hands the result to ResultConsumer, or an error to onLoadError, and
 * keeps the subscription so stop can drop it. dispatchItems rebuilds the list from the accumulated
 * items. It pins the user's own entry, which toLoadResult stores, when that entry's category
 * matches the board, and adds a load-more footer when more pages exist. Pages are numbered from 1.
 */
package app.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

import app.list.ListItem;
import app.rx.SchedulerTransformers;
import app.social.cxmd.model.CXMDModel;
import app.social.cxmd.view.LeaderboardPresenterContract;
import app.social.cxmd.view.LeaderboardView;

import java.util.ArrayList;

import jalrotro.component.common.list.BaseListPresenter;
import jalrotro.module.social.cxmd.bean.CXMDUserItem;
import jalrotro.module.social.cxmd.http.result.LeaderboardResult;

public class LeaderboardPresenter extends BaseListPresenter implements
        LeaderboardPresenterContract {
    /**
     * Refresh flag of the latest fetchPage call; dispatchItems skips view.refresh while it is
     * true.
     */
    public boolean refreshing;
    public final LeaderboardView view;
    /**
     * Overwritten by each successful page, so a null from the server clears the pin; failed pages
     * leave it unchanged.
     */
    public CXMDUserItem myItem;
    /**
     * Page requests in flight; stop drops them.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public LeaderboardPresenter(Context context, LeaderboardView view) {
        super(context, view.getBaseListView());
        this.view = view;
        // Registers itself on the view so the view can call back into this presenter.
        view.setPresenter(this);
    }

    private BaseListPresenter.DataLoadedResult toLoadResult(int limit, boolean refresh, int currentPage, LeaderboardResult result) {
        // A failed response becomes an empty page with no more data that still advances the page
        // number, so a failure on page 2 reports next page 3.
        if (!result.success) {
            return new BaseListPresenter.DataLoadedResult(new ArrayList(), refresh, false, currentPage + 1);
        }
        myItem = result.myItem;
        // More pages are assumed when the page is full; with limit 20, 20 votes means more and 15
        // means none.
        return new BaseListPresenter.DataLoadedResult(result.votes, refresh,
                result.votes.size() >= limit,
                currentPage + 1);
    }

    private void onFetchError(boolean refresh, Throwable error) {
        onLoadError(refresh, error);
    }

    @Override
    @SuppressLint("CheckResult")
    public void fetchPage(boolean refreshing, int targetPage, long id, int limit) {
        // Stored before the request so dispatchItems sees the flag of this fetch.
        this.refreshing = refreshing;
        disposables.add(CXMDModel.getRankList(view.getLeaderboardType(), view.getThemeCategory(), targetPage, limit).compose(SchedulerTransformers.getIoTransformer()).map(result -> toLoadResult(limit, refreshing, targetPage, result)).subscribe(new ResultConsumer(), error -> onFetchError(refreshing, error)));
    }

    @Override
    public void dispatchItems() {
        // The helper is emptied each time, so the whole list, including the pin and the footer, is
        // rebuilt from items.
        helper.clearItems();
        if (!items.isEmpty()) {
            // the current user's own entry is pinned on top when it belongs to this board
            if (myItem != null && view.getLeaderboardType() == myItem.category) {
                myItem.isMeAndTop = true;
                // The pinned entry uses the same item type, 32, as ordinary rows.
                ListItem listItem = new ListItem(32, myItem);
                helper.addItem(listItem);
            }
            for (int i = 0; i < items.size(); i++) {
                ListItem listItem = new ListItem(32, items.get(i));
                helper.addItem(listItem);
            }
            if (!helper.isEmpty() && shouldLoadMore()) {
                // The footer carries the current item count as its data, under item type
                // Integer.MAX_VALUE.
                helper.addItem(new ListItem(Integer.MAX_VALUE, items.size()));
            }
            super.view.reload();
            if (!refreshing) {
                view.refresh();
            }
            return;
        }
        // With no items the list is not rebuilt, and the base view is switched to page state 3
        // instead.
        super.view.refreshPage(3);
    }

    @Override
    public int getInitialPageNo() {
        return 1;
    }

    @Override
    public void start() {
        setLoading(false);
    }

    @Override
    public void stop() {
        // clear disposes pending page requests but keeps the composite usable, so a later
        // fetchPage can still add to it.
        disposables.clear();
    }
}

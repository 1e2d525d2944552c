/*
 * Builds a favorites list page. fetchPage loads one page of FavoriteBean items from
 * FavoriteListModel off the main thread and wraps it in a DataLoadedResult for the base class
 * consumers, and dispatchItems then turns the items into rows. Rows are made only for beans of
 * type 1, 3 or 4 that carry a detail. Paging starts at page 0 with 20 entries per page.
 */
package app.dynamic.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.list.ListContract;
import app.list.ListItem;
import app.list.ListPresenter;
import app.message.model.FavoriteListModel;

import jalrotro.component.common.bean.FavoriteBean;
import jalrotro.component.common.list.BaseListPresenter;

public class FavoritePresenter extends BaseListPresenter implements ListContract {
    public final FavoriteListModel favoriteModel;

    public FavoritePresenter(Context context, ListPresenter pagePresenter) {
        super(context, pagePresenter);
        this.favoriteModel = new FavoriteListModel();
    }

    @Override
    public void dispatchItems() {
        // Rows are rebuilt from scratch on each dispatch from the current items.
        helper.clearItems();
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                // The cast assumes every element of items is a FavoriteBean; any other element
                // throws ClassCastException.
                FavoriteBean postInfoBean = (FavoriteBean) items.get(i);
                // Types 1 and 4 share row tag 49 and type 3 uses 48; a bean with a null detail, or
                // any other type, adds no row.
                if (1 == postInfoBean.type && postInfoBean.detail != null) {
                    ListItem item = new ListItem(49, items.get(i));
                    helper.addItem(item);
                } else if (3 == postInfoBean.type && postInfoBean.detail != null) {
                    ListItem item = new ListItem(48, items.get(i));
                    helper.addItem(item);
                } else if (4 == postInfoBean.type && postInfoBean.detail != null) {
                    ListItem item = new ListItem(49, items.get(i));
                    helper.addItem(item);
                }
            }
        }
        // Emptiness is judged on helper rows, not on items, so a page whose beans were all
        // filtered out still shows the empty page.
        if (!helper.isEmpty()) {
            if (shouldLoadMore()) {
                // 显示加载更多
                ListItem item = new ListItem(Integer.MAX_VALUE, null);
                helper.addItem(item);
            }
            view.reload();
        } else {
            // 显示空页面
            view.refreshPage(3);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void fetchPage(final boolean isRefresh, final int pageNo, long id, final int pageSize) {
        this.favoriteModel.getFavoriteList(pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(items -> {
                    // A full page means there may be more: with pageSize 20, 20 results give
                    // hasMore true and 19 give false; the next page to request is pageNo + 1.
                    final boolean hasMore = items.size() >= pageSize;
                    return new DataLoadedResult(items, isRefresh, hasMore, pageNo + 1);
                })
                .subscribe(new ResultConsumer(), new ErrorConsumer(isRefresh));
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public int getInitialPageNo() {
        return 0;
    }

}

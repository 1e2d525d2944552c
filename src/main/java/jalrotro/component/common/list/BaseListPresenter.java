/*
 * Runs a paged list. setLoading checks connectivity and settings, then hands the current page
 * number, minId and page size to the subclass's fetchPage. ResultConsumer and ErrorConsumer route
 * outcomes to onDataLoaded and onLoadError. Those methods move the paging cursor, append to or
 * replace the items buffer, and end in dispatchItems, which rebuilds the ListState rows and has
 * the view reload or show a state page. bindList must run before any loading, because helper is
 * null until then.
 */
package jalrotro.component.common.list;

import android.content.Context;

import androidx.annotation.CallSuper;

import io.reactivex.functions.Consumer;

import app.list.ListContract;
import app.list.ListItem;
import app.list.ListPresenter;
import app.list.ListState;
import app.list.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseListPresenter<V extends ListPresenter > implements ListContract {

    public V view;
    public Context context;
    /**
     * Raw data objects gathered across pages. dispatchItems wraps each one in a ListItem for the
     * helper.
     */
    public List items = new ArrayList();
    public ListState helper;
    /**
     * Because this field is static, setPageSize changes the size for every presenter instance, not
     * just this one.
     */
    public static int pageSize = 20;
    /**
     * nextPageNo and minId form the paging cursor passed to fetchPage. A fresh load resets them,
     * and every DataLoadedResult overwrites them.
     */
    public int nextPageNo = 0;
    public long minId = 0;

    public BaseListPresenter(Context context, V view) {
        this.context = context;
        this.view = view;
    }

    /**
     * isLoadMore is passed through from setLoading. In onDataLoaded, the result's own more flag
     * decides whether items are appended or replaced.
     */
    public abstract void fetchPage(boolean isLoadMore, int pageNo, long itemId, int pageSize);

    @Override
    public void setLoading(final boolean isLoadMore) {
        // The checks run in order and each returns early with its own state code: 6 when auto-load
        // is on but swipe is disabled, 5 when more can be loaded but there is no network.
        if (helper.isAutoLoad() && !ListUtils.isSwipeEnabled(context)) {
            view.refreshPage(6);
            return;
        }

        if (helper.isCanLoadMore() && !ListUtils.isNetworkConnected(context)) {
            view.refreshPage(5);
            return;
        }
        // A fresh load rewinds to getInitialPageNo() with minId 0. refreshPage(2) is shown only
        // when the helper has no rows yet, so existing rows stay visible during a refresh.
        if (!isLoadMore) {
            nextPageNo = getInitialPageNo();
            minId = 0L;
            if (helper.isEmpty()) {
                view.refreshPage(2);
            }
        }

        fetchPage(isLoadMore, nextPageNo, minId, getPageSize());
    }

    public int getItemType() {
        return 1;
    }

    public int getInitialPageNo() {
        return 0;
    }

    /**
     * Rebuilds the helper's rows from scratch. Each object gets its index, the total count and a
     * position type derived from both; for example, 3 items give indices 0, 1 and 2, each with
     * size 3.
     */
    public void dispatchItems() {
        helper.clearItems();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            Object object = items.get(i);

            ListItem item = new ListItem(getItemType(), object, i, size, ListItem.getPositionType(i, size));
            helper.addItem(item);
        }

        // The footer row is added only when there are real rows and shouldLoadMore() is true. An
        // empty list calls refreshPage(3) instead of reload.
        if (!helper.isEmpty()) {
            if (shouldLoadMore()) {
                // trailing footer item
                helper.addItem(new ListItem(Integer.MAX_VALUE, null));
            }
            view.reload();
        } else {
            view.refreshPage(3);
        }
    }

    public int getPageSize(){
        return pageSize;
    }

    /**
     * Finds the old first item in the new result so the view can keep its place. If the old top
     * item sits at index 2 of result.items, onPageScrolled(2) is called; if it is not found, pos
     * ends at result.items.size(). A null or failed result reports -1 and leaves items untouched;
     * otherwise the buffer is cleared so the new items replace it.
     */
    public final void restorePosition(DataLoadedResult result) {
        if (result == null || !result.responseOk) {
            view.onPageScrolled(-1);
            return;
        }

        Object topItem = null;
        if (!items.isEmpty()) {
            topItem = items.get(0);
        }

        if (topItem != null && result.items != null) {
            int pos = 0;
            for (Object object : result.items) {
                if (topItem.equals(object)) {
                    break;
                }
                pos++;
            }

            view.onPageScrolled(pos);
        }
        items.clear();
    }

    public boolean shouldLoadMore() {
        return helper.isLoadMoreEnabled();
    }

    /**
     * Outcome of one fetch. more picks append versus replace, hasMore drives the footer and
     * load-more, and nextPageNo with newMinid becomes the next cursor. The shorter constructors
     * default minid to 0 and responseOk to true.
     */
    public static class DataLoadedResult implements Serializable {
        public boolean responseOk;
        public int nextPageNo;
        public long newMinid;
        public boolean more;
        public boolean hasMore;
        public List items;

        public DataLoadedResult(List items, boolean more, boolean hasMore, int pageNo) {
            this(items, more, hasMore, pageNo, 0);
        }

        public DataLoadedResult(List items, boolean more, boolean hasMore, int pageNo, long minid) {
            this(items, more, hasMore, pageNo, minid, true);
        }

        public DataLoadedResult(List items, boolean more, boolean hasMore, int pageNo, long minid, boolean responseOk) {
            this.items = items;
            this.more = more;
            this.hasMore = hasMore;
            this.nextPageNo = pageNo;
            this.newMinid = minid;
            this.responseOk = responseOk;
        }
    }

    public class ErrorConsumer implements Consumer<Throwable> {

        public boolean loadMore;

        public ErrorConsumer(boolean loadMore) {
            this.loadMore = loadMore;
        }

        @Override
        public void accept(Throwable throwable) {
            onLoadError(loadMore, throwable);
        }
    }

    /**
     * For an append, load-more is ended and the existing rows are dispatched again unchanged. For
     * a fresh load, items are cleared, or left as they are when the helper is finished
     * (restorePosition(null) then reports -1), and refreshPage(4) is shown.
     */
    public void onLoadError(boolean append, Throwable e) {
        view.setRefreshing(false);
        if (append) {
            view.finishLoadMore();
            dispatchItems();
        } else {
            if (helper.isFinished()) {
                restorePosition(null);
            } else {
                items.clear();
            }
            view.refreshPage(4);
        }
    }

    public class ResultConsumer implements Consumer<DataLoadedResult> {

        @Override
        public void accept(DataLoadedResult result) {
            onDataLoaded(result);
        }
    }

    /**
     * The cursor is updated first, so the next setLoading continues from this result. When more is
     * false the buffer is replaced, through restorePosition if the helper is finished or by a
     * plain clear otherwise, before the new items are appended.
     */
    public void onDataLoaded(DataLoadedResult result) {
        nextPageNo = result.nextPageNo;
        minId = result.newMinid;
        if (result.more) {
            view.finishLoadMore();
        } else {
            if (helper.isFinished()) {
                restorePosition(result);
            } else {
                items.clear();
            }
        }

        if (result.items != null) {
            items.addAll(result.items);
        }

        // Footer visibility and load-more are changed only while the helper reports loading.
        if (helper.isLoading()) {
            helper.setFooterVisible(result.hasMore);
            view.enableLoadMore(result.hasMore);
        }

        view.setRefreshing(false);
        // An exception while building rows goes to onLoadError with the same append flag, so a
        // failed dispatch ends the same way as a failed fetch.
        try {
            dispatchItems();
        } catch (Throwable throwable) {
            onLoadError(result.more, throwable);
        }
    }

    public void setPageSize(int size) {
        pageSize = size;
    }

    /**
     * Stores the list state and binds the view to this presenter. Subclasses that override this
     * must call super.
     */
    @Override
    @CallSuper
    public void bindList(ListState cfg) {
        this.helper = cfg;
        view.bind(this);
    }

    @Override
    public <T extends ListPresenter> T getView() {
        return (T) view;
    }

    @Override
    public ListState getConfig() {
        return helper;
    }
}

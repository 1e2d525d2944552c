/*
 * Holds the state of one list: its rows, refresh and load-more flags, footer texts, an image
 * request manager, the adapter, string-keyed extras and event listeners. ListStateBuilder reads
 * default footer texts and a Glide RequestManager from a Context and fills a new ListState from
 * its fields. It then hands the state to the model's bindList, binds it to an adapter implementing
 * app.list.view.ListItem, and sets the adapter on the presenter's list view. Events reach
 * listeners either at once through dispatchEvent or after a hop onto the main thread through
 * postEvent.
 */
package app.list;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.list.view.BaseItemAdapter;
import app.rx.RxUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jalrotro.component.common.R;

public class ListState {
    /**
     * 列表项数据
     */
    public final List<ListItem> items = new ArrayList<>();
    /**
     * 监听器
     */
    public List<BaseItemAdapter.EventDispatcher> listeners;
    /**
     * 附加数据
     */
    public Object extra;
    /**
     * 是否可以刷新
     */
    public boolean refreshable;
    public int loadMoreMode;
    public boolean loadMoreEnabled;
    /**
     * 数据是否结束,没有更多
     */
    public boolean finished;
    /**
     * 是否正在加载更多
     */
    public boolean loading;
    /**
     * 到底部是否自动加载更多,默认关
     */
    public boolean autoLoad;
    /**
     * 是否可以加载更多
     */
    public boolean canLoadMore;
    /**
     * 是否显示列表底部
     */
    public boolean footerVisible;
    /**
     * Keyed extras, kept apart from the single extra object. getExtra returns values with an
     * unchecked cast, so a wrong type fails where the caller uses the value.
     */
    public final HashMap<String, Object> extras = new HashMap<>();
    public ListContract view;
    public String loadingText;
    public String noMoreText;
    public RequestManager footerState;
    public RecyclerView.Adapter adapter;

    public ListState() {

    }

    public void putExtra(String key, Object extra) {
        extras.put(key, extra);
    }

    @SuppressLint("CheckResult")
    public void postEvent(int eventId, Object... args) {
        // Checked before scheduling, so nothing is posted when there are no listeners.
        if (listeners == null) {
            return;
        }
        // Subscribing and observing on the Android main thread makes dispatch run there, whatever
        // thread called postEvent. Errors go to the RxUtils error consumer instead of being
        // rethrown.
        Observable.just(eventId)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(aVoid -> dispatchAsync(eventId, args, aVoid),
                RxUtils.errorConsumer(ListState.class));
    }

    private void dispatchAsync(int eventId, Object[] args, Integer ignored) {
        dispatchEvent(eventId, args);
    }

    public void setFooterVisible(boolean footerVisible) {
        this.footerVisible = footerVisible;
    }

    public void setEmptyText(String emptyText) {
        this.noMoreText = emptyText;
    }

    /**
     * Shifts later rows down. The index must be in 0..size(), or ArrayList throws
     * IndexOutOfBoundsException.
     */
    public void addItemAt(int index, ListItem item) {
        items.add(index, item);
    }

    public void addItem(ListItem item) {
        items.add(item);
    }

    public void addListener(BaseItemAdapter.EventDispatcher listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public void clearItems() {
        items.clear();
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public RequestManager getFooterState() {
        return footerState;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0..size()-1.
     */
    public ListItem getItem(int position) {
        return items.get(position);
    }

    public List<ListItem> getItems() {
        return items;
    }

    public int getLoadMoreMode() {
        return loadMoreMode;
    }

    public String getNoMoreText() {
        return noMoreText;
    }

    @SuppressWarnings("unchecked")
    public <T> T getView() {
        return (T) view;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public boolean isFooterVisible() {
        return footerVisible;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }


    public boolean isFinished() {
        return finished;
    }

    public boolean isRefreshable() {
        return refreshable;
    }

    public <T> T getExtra(String key) {
        //noinspection unchecked
        return (T) extras.get(key);
    }

    public int size() {
        return items.size();
    }

    /**
     * Runs synchronously on the caller's thread, in the order the listeners were added. A listener
     * added twice is called twice.
     */
    public final void dispatchEvent(int eventId, Object... args) {
        if (listeners == null) {
            return;
        }
        for (BaseItemAdapter.EventDispatcher listener : listeners) {
            listener.dispatch(eventId, args);
        }
    }


    public static class ListStateBuilder {
        public boolean refreshable = false;
        public boolean loadMoreEnabled = false;
        public boolean autoLoad = false;
        public boolean canLoadMore = false;
        public boolean finished = false;
        public Object extra;
        public boolean footerVisible = false;

        public String loadingText;
        public String noMoreText;
        public RequestManager footerState;
        public RecyclerView.Adapter adapter;

        public ListContract view;
        /**
         * Default load-more mode. bind in the presenter passes it to the list view's
         * setLoadMoreMode.
         */
        public int loadMoreMode = 1;

        /**
         * Needs a Context because the two footer texts come from string resources and footerState
         * is a Glide RequestManager for that context.
         */
        public ListStateBuilder(Context context) {
            loadingText = context.getString(R.string.load_loading_text);
            noMoreText = context.getString(R.string.load_footer_no_more);
            footerState = Glide.with(context);
        }

        /**
         * view must be set, since build calls bindList and getView on it without a null check. The
         * model receives the state before the adapter is bound and placed on the list view.
         */
        public ListState build() {
            final ListState listState = new ListState();
            listState.refreshable = refreshable;
            listState.loadingText = loadingText;
            listState.noMoreText = noMoreText;
            listState.loading = loadMoreEnabled;
            listState.loadMoreEnabled = autoLoad;
            listState.autoLoad = canLoadMore;
            listState.canLoadMore = finished;
            listState.finished = footerVisible;
            listState.footerState = footerState;
            listState.extra = extra;
            listState.view = view;
            listState.adapter = adapter;
            listState.loadMoreMode = loadMoreMode;
            view.bindList(listState);
            // Only adapters implementing app.list.view.ListItem get the state through bindAdapter.
            // Other adapters are set on the list without it.
            if (adapter instanceof app.list.view.ListItem) {
                //noinspection unchecked
                ((app.list.view.ListItem) adapter).bindAdapter(listState);
            }
            view.getView().getListView().setAdapter(adapter);
            return listState;
        }

        public ListStateBuilder adapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public ListStateBuilder finished(boolean finished) {
            this.finished = finished;
            return this;
        }

        public ListStateBuilder loadMoreMode(int loadMoreMode) {
            this.loadMoreMode = loadMoreMode;
            return this;
        }

        /**
         * Also sets autoLoad to the same value, so call autoLoad afterwards to choose it
         * separately.
         */
        public ListStateBuilder loadMoreEnabled(boolean loadMoreEnabled) {
            this.loadMoreEnabled = loadMoreEnabled;
            this.autoLoad = loadMoreEnabled;
            return this;
        }

        public ListStateBuilder autoLoad(boolean autoLoad) {
            this.autoLoad = autoLoad;
            return this;
        }

        public ListStateBuilder noMoreText(String noMoreText) {
            this.noMoreText = noMoreText;
            return this;
        }


        public ListStateBuilder view(ListContract view) {
            this.view = view;
            return this;
        }

        public ListStateBuilder refreshable(boolean refreshable) {
            this.refreshable = refreshable;
            return this;
        }
    }
}

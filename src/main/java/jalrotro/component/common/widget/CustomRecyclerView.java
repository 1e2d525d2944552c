/*
 * A RecyclerView that always lays out through its own GridLayoutManager, built from the
 * orientation and spanCount attributes, with a switch that blocks vertical scrolling and optional
 * load-more paging. Enabling load-more attaches one scroll listener, chosen by loadMoreMode. Mode
 * 0 checks on every scroll event against the last completely visible item. Other values check only
 * when scrolling becomes idle, against the last visible item. Either listener calls
 * triggerLoadMore, which sets loading and posts the OnLoadMoreListener callback, and callers clear
 * the flag with resetLoadMore once their page is added.
 */
package jalrotro.component.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jalrotro.component.common.R;

public class CustomRecyclerView extends RecyclerView {
    /**
     * 加载更多监听器
     */
    public OnLoadMoreListener loadMoreListener;
    /**
     * 加载更多模式：0 滑动时加载，其他值 停止滑动时加载
     */
    public int loadMoreMode = 1;
    /**
     * 是否加载中
     */
    public boolean loading;
    public GridLayoutManager layoutManager;
    public int orientation;
    public int spanCount;
    public RecyclerView.OnScrollListener scrollListener;
    public boolean scrollEnabled = true;
    public boolean loadMoreEnabled;
    /**
     * With 20 items and the default of 2, scroll mode fires once the last completely visible
     * position reaches 18 (20 <= 18 + 2), and idle mode fires on the same numbers.
     */
    public int loadMoreThreshold = 2;  //距离倒数第几个触发加载更多


    /**
     * Clearing loading lets the next threshold hit trigger again, and the full data-set
     * notification redraws the newly appended items.
     */
    public void resetLoadMore() {
        loading = false;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public int getLoadMoreMode() {
        return loadMoreMode;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context,
                              @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Both values fall back to vertical and a single span when the attribute is absent or
        // attrs is null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecyclerView, defStyle, 0);

        // defaults


        orientation = GridLayoutManager.VERTICAL;
        spanCount = 1;


        try {
            if (a != null) {
                orientation = a.getInteger(R.styleable.RecyclerView_android_orientation, GridLayoutManager.VERTICAL);
                spanCount = a.getInteger(R.styleable.RecyclerView_spanCount, 1);
            }
        } finally {
            if (a != null) {
                // Recycling in finally returns the TypedArray even if reading an attribute throws.
                a.recycle();
            }
        }


        // canScrollVertically reads scrollEnabled on every call, so setScrollEnable takes effect
        // without rebuilding the manager. Horizontal scrolling is not gated.
        this.layoutManager =
                new GridLayoutManager(getContext(), spanCount, orientation, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return scrollEnabled;
                    }
                };
        setHasFixedSize(true);
        setLayoutManager(layoutManager);

        // 关闭item变化时的闪烁动画
        ItemAnimator defaultItemAnimator = getItemAnimator();
        if (defaultItemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) defaultItemAnimator)
                    .setSupportsChangeAnimations(false);
        }

    }

    /**
     * 触发加载
     */
    public void triggerLoadMore() {
        if (loadMoreListener == null) {
            loading = false; //防止未设置Listener造成加载更多状态停止不了
        } else if (!loading) {
            // The callback is posted rather than called, so it runs after the current scroll
            // callback returns. Setting loading at once stops further scroll events from posting
            // duplicate callbacks in the meantime.
            post(this::dispatchLoadMore);
            loading = true;
        }
    }


    private void dispatchLoadMore() {

            loadMoreListener.onLoadMore();
    }


    public void setLoadMoreEnable(boolean enable) {
        //是否开启加载更多
        setLoadMoreEnableAdvance(enable);
        this.loadMoreEnabled = enable;
    }


    /**
     * 高级设置是否开启加载更多
     */
    private void setLoadMoreEnableAdvance(boolean enableLoadMore) {
        if (enableLoadMore) {
            // The null check keeps repeated enables from stacking listeners. The mode is read only
            // here, so setLoadMoreMode must come before setLoadMoreEnable(true), or after a
            // disable, to change which listener is used.
            if (scrollListener == null) {
                scrollListener =
                        loadMoreMode != 0
                                ? new IdleLoadMoreListener()
                                : new ScrollLoadMoreListener();
                addOnScrollListener(scrollListener);
            }
        } else {
            removeOnScrollListener(scrollListener);
            scrollListener = null;
        }

    }
    /**
     * 设置加载更多模式
     *
     * @param mode 0 滑动时加载，其他值 停止滑动时加载
     */
    public void setLoadMoreMode(int mode) {
        this.loadMoreMode = mode;
    }

    /**
     * 设置加载监听器
     *
     * @param listener loading listener
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setScrollEnable(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        // A fresh manager replaces the old one, so any span size lookup set earlier is lost. Call
        // setSpanSizeLookup after setSpanCount.
        this.layoutManager =
                new GridLayoutManager(
                        getContext(), this.spanCount, this.orientation, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return scrollEnabled;
                    }
                };
        setLayoutManager(layoutManager);

    }

    /**
     * 只设置{@link GridLayoutManager#setSpanSizeLookup(GridLayoutManager.SpanSizeLookup)}
     */
    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        // The lookup applies only to the current manager, which setSpanCount can replace.
        layoutManager.setSpanSizeLookup(spanSizeLookup);
    }

    /**
     * 加载更多监听器
     */
    public interface OnLoadMoreListener {
        /***
         * 触发加载更多时回调
         */
        void onLoadMore();
    }

    public class ScrollLoadMoreListener extends OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView.getAdapter() == null)
                return;
            int itemCount = recyclerView.getAdapter().getItemCount();
            // Returning on an empty adapter keeps an empty list from requesting more while the
            // last position is -1.
            if (itemCount == 0)
                return;
            //最后一个可见的ITEM
            int lastVisibleItem = getGridLayoutManager(CustomRecyclerView.this).findLastCompletelyVisibleItemPosition();

            // The check uses the completely visible position, so a partly shown last row does not
            // count yet.
            if (!isLoading(CustomRecyclerView.this) && (itemCount <= lastVisibleItem + getLoadMoreThreshold(CustomRecyclerView.this))) {
                triggerLoadMore();
            }
        }
    }

    public class IdleLoadMoreListener extends OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0)
                return;
            // Partly visible items count here, so idle mode can fire slightly earlier than scroll
            // mode.
            int lastVisibleItem = getGridLayoutManager(CustomRecyclerView.this).findLastVisibleItemPosition();
            // The total comes from the layout manager rather than the adapter, and the check runs
            // only on the transition to SCROLL_STATE_IDLE.
            if (newState == SCROLL_STATE_IDLE && lastVisibleItem + getLoadMoreThreshold(CustomRecyclerView.this) >= getGridLayoutManager(CustomRecyclerView.this).getItemCount()) {
                triggerLoadMore();
            }

        }
    }

    /**
     * These static accessors let the inner listeners read the outer view's state through an
     * explicit instance.
     */
    public static boolean isScrollEnabled(CustomRecyclerView customRecyclerView) {
        return customRecyclerView.scrollEnabled;
    }

    public static GridLayoutManager getGridLayoutManager(CustomRecyclerView customRecyclerView) {
        return customRecyclerView.layoutManager;
    }

    public static boolean isLoading(CustomRecyclerView customRecyclerView) {
        return customRecyclerView.loading;
    }

    public static int getLoadMoreThreshold(CustomRecyclerView customRecyclerView) {
        return customRecyclerView.loadMoreThreshold;
    }


}

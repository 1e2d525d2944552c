/*
 * Shows a two-column, pull-to-refresh grid of recommended videos that are fetched page by page
 * from a PageLoader supplied by the caller. setIGetVideoList must run first; until then loadVideos
 * returns without fetching. loadVideos subscribes on an IO thread and handles results on the main
 * thread. It appends items to videoItems, advances pageIndex and switches between the list and the
 * LoadingWidget's loading, empty and retry states. The shared loading flag keeps pull-down,
 * scroll-to-bottom and retry touches from starting overlapping fetches; it is cleared one second
 * after the stream completes or fails.
 */
package jalrotro.module.video.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.logging.AppLog;
import app.util2.ScreenUtil;
import video.adapter.CommonVideoListAdapter;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.video.RecommendVideoItem;
import jalrotro.component.common.widget.LoadingWidget;
import jalrotro.module.video.R;
import jalrotro.module.video.activity.VideoPlayActivity;

public class CommonVideoListWidget extends RelativeLayout implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    /**
     * Column count for the GridLayoutManager built in initViews.
     */
    public final int spanCount = 2;

    // 左右边距 6dp
    private int sidePadding = ScreenUtil.dpToPx(6.0F);
    // 行间距 12dp
    private int itemSpacing = ScreenUtil.dpToPx(12.0F);

    public LoadingWidget loadingWidget;

    /**
     * Zero-based index of the next page to request; reset to 0 on refresh and incremented after
     * each page that gets past the empty and null checks.
     */
    private int pageIndex = 0;
    /**
     * Expected page length; a shorter page is treated as the last one. While this is still 0, no
     * page counts as short, so the footer keeps loading.
     */
    private int pageSize;
    private PullToRefreshRecyclerView listView;
    private CommonVideoListAdapter adapter;
    /**
     * True while a fetch is in flight; loadVideos and the scroll listener both check it to drop
     * duplicate requests.
     */
    private boolean loading;
    /**
     * Items from every loaded page, handed whole to the adapter and indexed by click position.
     */
    private List<RecommendVideoItem> videoItems;
    public PageLoader pageLoader;

    public CommonVideoListWidget(Context context) {
        super(context);
        initViews();
    }

    public CommonVideoListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void reloadFirstPage() {
        loadVideos(true);
    }

    /**
     * On touch-down, shows the loading state, clears loading so the reload is not dropped, and
     * refetches page 0 after 500 ms; returning true consumes every touch event.
     */
    private boolean onRetryTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            showLoadingView();
            loading = false;
            new Handler().postDelayed(this::reloadFirstPage, 500);
        }
        return true;
    }

    /**
     * pageIndex is rewound before the null and busy checks, so a refresh that is dropped still
     * resets the page counter.
     */
    public void loadVideos(final boolean refresh) {
        if (refresh) {
            // 刷新
            pageIndex = 0;
        }
        if (pageLoader == null) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;

                pageLoader.fetchPage(pageIndex).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<RecommendVideoItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<RecommendVideoItem> value) {
                        // On refresh, null shows the retry view and an empty page shows the empty
                        // view; both return before the existing items are touched.
                        if (value == null && refresh) {
                            showTapToRetryView();
                            return;
                        }
                        if (value.size() == 0 && refresh) {
                            showEmptyView();
                            return;
                        }
                        // Only a non-empty first page replaces old items, so an empty refresh
                        // leaves the previous items in videoItems behind the empty view.
                        if (value.size() > 0 && refresh) {
                            videoItems.clear();
                        }
                        videoItems.addAll(value);
                        adapter.setVideos(videoItems);
                        // Example: pageSize 20 and page 0 returns 20 items gives pageIndex 1 with
                        // the footer loading; a second page of 7 gives pageIndex 2 and the footer
                        // shows no more.
                        pageIndex++;
                        showContent();
                        if (value.size() < pageSize) {
                            adapter.showFooterNoMore();
                        } else {
                            adapter.startFooterLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logError("CommonVideoListWidget", e.getMessage());
                        if (getContext() == null) {
                            return;
                        }
                        if (refresh) {
                            showTapToRetryView();
                        }
                        // loading stays true for this second, so scroll-triggered load-more is
                        // suppressed right after a failure.
                        new Handler().postDelayed(this::finishRefreshAfterError, 1000);
                    }

                    @Override
                    public void onComplete() {
                        new Handler().postDelayed(this::finishRefresh, 1000);
                    }

                    // Ends the pull animation and frees the loading flag; posted one second after
                    // completion.
                    private void finishRefresh() {
                        listView.fakePullDownRefreshingOver(300);
                        listView.onRefreshComplete();
                        loading = false;
                    }

                    // Same steps as finishRefresh, posted one second after an error.
                    private void finishRefreshAfterError() {
                        listView.fakePullDownRefreshingOver(300);
                        listView.onRefreshComplete();
                        loading = false;
                    }
                });
    }

    private void showContent() {
        loadingWidget.setVisibility(GONE);
        listView.setVisibility(VISIBLE);
        loadingWidget.hideLoadingAnimation();
    }

    /**
     * Runs once from each constructor and wires the adapter, grid, footer, header space, spacing,
     * scroll paging and item clicks.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_common_video_list, this);
        listView = findViewById(R.id.lv_video_list);
        loadingWidget = findViewById(R.id.widget_loading);
        listView.setOnRefreshListener(this);

        videoItems = new ArrayList<>();
        adapter = new CommonVideoListAdapter(getContext());


        listView.getRefreshableView().setAdapter(adapter);
        // The (true, false) proxy targets only the pull-from-start loading layout, which is the
        // only mode enabled below.
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getResources().getString(R.string.pulltorefresh_loading));
        listView.getLoadingLayoutProxy(true, false).setPullLabel(getResources().getString(R.string.pulltorefresh_pull_to_refresh));
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel(getResources().getString(R.string.pulltorefresh_release_to_refresh));
        // Only top pull refreshes; further pages come from the scroll listener, which is why
        // onPullUpToRefresh is empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listView.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
        listView.getRefreshableView().setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        listView.getRefreshableView().setAdapter(adapter);
        adapter.addFooter(listView.getRefreshableView());
        adapter.addHeaderSpace(listView.getRefreshableView());
        // Every child, header and footer included, gets sidePadding on both sides and itemSpacing
        // below, for example 6dp left, 6dp right and 12dp between rows.
        listView.getRefreshableView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = sidePadding;
                outRect.right = sidePadding;
                outRect.top = 0;
                outRect.bottom = itemSpacing;
            }
        });
        // Together with the per-item offsets, this gives 12dp at the outer edges and 12dp between
        // the two columns.
        listView.setPadding(sidePadding, 0, sidePadding, 0);
        listView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 停止滑动且已到底部时加载下一页
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                if (listView.getRefreshableView().getLayoutManager() instanceof GridLayoutManager) {
                    GridLayoutManager layoutManager = (GridLayoutManager) listView.getRefreshableView().getLayoutManager();
                    // Example: with 21 adapter items, load-more fires when the last visible
                    // position is 20 or more.
                    if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                        AppLog.logInfo("CommonVideoListWidget", "loadMore");
                        if (loading) {
                            return;
                        }
                        loadVideos(false);
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new CommonVideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores positions outside videoItems, so a click at or beyond its size opens
                // nothing.
                if (position < 0 || position >= videoItems.size()) {
                    return;
                }
                RecommendVideoItem video = videoItems.get(position);
                VideoPlayActivity.start(getContext(), video);
            }
        });


    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        loadVideos(true);
    }

    /**
     * Never used, because the mode is PULL_FROM_START.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }

    public void setHideAuthor() {
        adapter.hideStats();
    }

    /**
     * Needed before any fetch; the page size sets when the footer switches to no more.
     */
    public void setIGetVideoList(PageLoader pageLoader, int pageSize) {
        this.pageLoader = pageLoader;
        this.pageSize = pageSize;
    }

    /**
     * First-load entry point: shows the loading state, then fetches page 0.
     */
    public void reloadVideos() {
        showLoadingView();
        loadVideos(true);
    }

    private void showEmptyView() {
        listView.setVisibility(GONE);
        loadingWidget.setVisibility(VISIBLE);
        loadingWidget.showEmptyState(getResources().getString(R.string.home_cc_video_search_all_hint));
    }

    public final void showLoadingView() {
        listView.setVisibility(GONE);
        loadingWidget.setVisibility(VISIBLE);
        loadingWidget.showLoadingWithText(getResources().getString(R.string.loading_text));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showTapToRetryView() {
        listView.setVisibility(GONE);
        loadingWidget.setVisibility(VISIBLE);
        // onRetryTouch becomes the retry view's touch handler.
        loadingWidget.showErrorState(this::onRetryTouch);
    }

    public interface PageLoader {
        Observable<List<RecommendVideoItem>> fetchPage(int pageIndex);
    }
}

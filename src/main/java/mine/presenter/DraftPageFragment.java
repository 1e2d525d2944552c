/*
 * Feeds the draft list page from the local post cache. fetchPage reads one page of cached posts on
 * an IO thread, wraps each in a DraftBean and hands the result to ListPagePresenter's list
 * handling. The list and pager given through bindRecyclerView and bindViewPager are passed on to
 * the rows in bindList, so they must be bound before that.
 */
package mine.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.db.table.MessagePostCacheTable;
import app.list.ListPresenter;
import app.list.ListState;
import app.list.view.ListPagePresenter;
import app.mine.bind.RoleBindItemPresenter;
import app.mine.bind.RoleBindPresenterView;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.dynamic.PostMsgConfigBean;
import jalrotro.module.mine.bean.DraftBean;

/**
 * 草稿列表 presenter：按页读取本地保存的动态草稿（gameservice.db 的 message_post_cache_table）。
 */
public class DraftPageFragment extends ListPagePresenter implements RoleBindItemPresenter {

    public final RoleBindPresenterView draftView;
    public RecyclerView recyclerView;
    public ViewPager viewPager;

    public DraftPageFragment(Context context, ListPresenter helper, RoleBindPresenterView draftView) {
        super(context, helper);
        this.draftView = draftView;
        // Makes this object the view's presenter, so the view and the presenter refer to each
        // other.
        draftView.setPresenter(this);
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void bindViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * The draft rows read the list, the pager and the fragment from the list state, so their
     * slide gesture can hold off the list's and the pager's scrolling.
     */
    @Override
    public void bindList(ListState cfg) {
        super.bindList(cfg);
        // Values are stored as they are at this call; if bindRecyclerView or bindViewPager has not
        // run yet, null is stored.
        cfg.putExtra("recyclerView", recyclerView);
        cfg.putExtra("viewPager", viewPager);
        cfg.putExtra("draftView", draftView);
    }

    @Override
    public void start() {
        // Only clears the loading state; no drafts are read here.
        setLoading(false);
    }

    /**
     * Pages are zero-based; a full page means there may be more.
     */
    @SuppressLint("CheckResult")
    @Override
    public void fetchPage(boolean isLoadMore, int pageNo, long itemId, int pageSize) {
        Observable.fromCallable(() -> {
                    List<DraftBean> drafts = new ArrayList<>();
                    for (PostMsgConfigBean bean : MessagePostCacheTable.queryPage(pageNo, pageSize)) {
                        drafts.add(new DraftBean(bean));
                    }
                    return drafts;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(drafts -> new DataLoadedResult(drafts, isLoadMore, drafts.size() >= pageSize, pageNo + 1))
                .subscribe(new ResultConsumer(), new ErrorConsumer(isLoadMore));
    }
}

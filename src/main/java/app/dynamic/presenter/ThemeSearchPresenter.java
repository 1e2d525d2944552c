/*
 * Lists topics for a selection page, either by searching a keyword or by loading the default list,
 * both through one TopicThemeLoader. setKeyword stores the keyword and restarts loading. fetchPage
 * picks the search or the load call depending on whether the keyword is empty. Loader results are
 * pairs of an item list and a more-pages flag, which are turned into DataLoadedResult.
 * dispatchItems maps titles, themes and recent entries to their row types and adds a load-more
 * footer.
 */
package app.dynamic.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import app.list.ListItem;
import app.message.model.TopicThemeLoader;
import app.rx.SchedulerTransformers;

import java.util.ArrayList;
import java.util.List;

import social.contract.RoleSelectPresenter;
import social.contract.SelectableRoleView;
import jalrotro.component.common.bean.dynamic.ThemeBean;
import jalrotro.component.common.bean.dynamic.ThemeRecentlyBean;
import jalrotro.component.common.bean.dynamic.ThemeTitleBean;
import jalrotro.component.common.list.BaseListPresenter;

/**
 * 搜索列表
 */
public class ThemeSearchPresenter extends BaseListPresenter implements SelectableRoleView {
    public final TopicThemeLoader repository;
    /**
     * Empty means no search, so fetchPage loads the default topic list.
     */
    public String keyword = "";

    public ThemeSearchPresenter(Context context, RoleSelectPresenter view) {
        super(context, view.getListView());
        view.setPresenter(this);
        repository = new TopicThemeLoader();
    }

    @Override
    public void start() {
        setLoading(false);
    }

    @Override
    public void dispatchItems() {
        // Titles become type 30, themes 29 and recent entries 45; other classes are skipped. The
        // footer row of type Integer.MAX_VALUE carrying the item count is added only when no
        // footer is showing and more pages are expected.
        helper.clearItems();
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof ThemeTitleBean) {
                    ListItem item = new ListItem(30, items.get(i));
                    helper.addItem(item);
                }

                if (items.get(i) instanceof ThemeBean) {
                    ListItem item = new ListItem(29, items.get(i));
                    helper.addItem(item);
                }

                if (items.get(i) instanceof ThemeRecentlyBean) {
                    ListItem item = new ListItem(45, items.get(i));
                    helper.addItem(item);
                }
            }
            if (!helper.isFooterVisible() && shouldLoadMore()) {
                helper.addItem(new ListItem(Integer.MAX_VALUE, items.size()));
            }
            view.reload();
        } else {
            view.refreshPage(3);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchPage(boolean refresh, final int page, long since, int pageSize) {
        // Both branches build the result the same way: a null list becomes empty, hasMore comes
        // from the pair's second value, and the next page is page + 1, so page 2 leads to 3.
        if (!TextUtils.isEmpty(keyword)) {
            repository.searchTopics(keyword, page, pageSize, refresh)
                    .compose(SchedulerTransformers.getIoTransformer())
                    .map(data -> {
                        List roles = data.first;
                        boolean hasMore = data.second;
                        if (roles == null) {
                            roles = new ArrayList<>();
                        }
                        return new DataLoadedResult(roles, refresh, hasMore, page + 1);
                    })
                    .subscribe(new ResultConsumer(), new ErrorConsumer(refresh));
        } else {
            repository.loadTopics(page, pageSize, refresh)
                    .compose(SchedulerTransformers.getIoTransformer())
                    .map(data -> {
                        List roles = data.first;
                        boolean hasMore = data.second;
                        if (roles == null) {
                            roles = new ArrayList<>();
                        }
                        return new DataLoadedResult(roles, refresh, hasMore, page + 1);
                    })
                    .subscribe(new ResultConsumer(), new ErrorConsumer(refresh));
        }
    }

    /**
     * setLoading(false), as in start, is called right after the keyword is stored, so any load it
     * sets off already sees the new keyword; an empty string switches back to the default list.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        setLoading(false);
    }
}

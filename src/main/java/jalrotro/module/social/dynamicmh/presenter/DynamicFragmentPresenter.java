/*
 * start reads the current role. If there is one, it loads the role on an io thread through
 * GameRoleCallable and handles the result on the main thread. A role below level 10 calls
 * refreshData; a higher one fills pages and calls selectRole. An error calls clearRole. The pages
 * list is the state shared with the WardrobeView getters, which all read it in the same order, so
 * a list index matches a view pager position. stop cancels a load still running, so its callbacks
 * no longer reach the fragment.
 */
package jalrotro.module.social.dynamicmh.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.chat.util.GameRoleHelper;
import app.dynamic.presenter.GameRoleCallable;
import app.dynamic.presenter.MessageListPresenter;
import app.logging.AppLog;
import social.contract.WardrobeView;
import social.dynamic.ui.DynamicFragment;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.DynamicFilter;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.bean.PageViewBean;
import jalrotro.module.social.dynamicmh.widget.MessageListWidget;
import jalrotro.module.social.dynamicmh.widget.TabPageView;

/**
 * Builds the feed tabs (friends, hot, nearby, topics) for the current role and picks the state of
 * the feed fragment: no role shows the login guide, a failed load the retry page, a role below
 * level 10 the level tip, and any other role the tabs.
 */
public class DynamicFragmentPresenter implements WardrobeView {
    public final Context context;
    public final DynamicFragment view;
    public final List<PageViewBean> pages = new ArrayList<>();
    public Disposable disposable;

    public DynamicFragmentPresenter(Context context, DynamicFragment view) {
        this.context = context;
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Resolves the role's tpuid, which every feed request is made with.
     */
    public static void processRole(GameRoleBean role) {
        // blockingFirst holds the calling thread until the tpuid observable emits its first value,
        // which is then discarded.
        GameRoleHelper.getTpuid(role).blockingFirst();
    }

    @SuppressLint("CheckResult")
    @Override
    public void start() {
        GameRoleBean role = GameRoleHelper.getGameRole();
        if (role == null) {
            // With no role, no request is made and pages stays as it is.
            view.loadMore();
            return;
        }
        GameRoleCallable callable = new GameRoleCallable(role);
        disposable = Observable.fromCallable(() -> callable.call())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> onRoleLoaded((GameRoleBean) r), this::onRoleError);
    }

    private void onRoleLoaded(GameRoleBean role) {
        // A level 9 role, for example, stops here, so pages keeps whatever it held before.
        if (role.getLevel() < 10) {
            view.refreshData();
            return;
        }
        buildPages();
        view.selectRole(role);
    }

    private void onRoleError(Throwable e) {
        AppLog.logError("DynamicFragmentPresenter", String.valueOf(e.getMessage()));
        view.clearRole();
    }

    @Override
    public void stop() {
        // Disposing keeps onRoleLoaded and onRoleError from running after stop. The field is
        // cleared so a later start begins fresh.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
        view.reset();
    }

    public final void buildPages() {
        // Clearing first keeps a repeated role load from adding the tabs twice. The result is four
        // top-level pages: friend (two inner lists), hot, nearby and topic (two inner lists).
        pages.clear();
        List<PageViewBean> friendPages = new ArrayList<>(2);
        friendPages.add(createListPage(R.string.dynamic_tab_follow, 16, DynamicFilter.DYNAMIC_FRIEND, DynamicFilter.FRIEND_MY_ATTENTION));
        friendPages.add(createListPage(R.string.dynamic_tab_spirit, 16, DynamicFilter.DYNAMIC_FRIEND, DynamicFilter.FRIEND_JING_LING));
        pages.add(createTabPage(R.string.dynamic_tab_friend, friendPages));
        pages.add(createListPage(R.string.dynamic_tab_hot, 17, DynamicFilter.DYNAMIC_HOT, 0));
        pages.add(createListPage(R.string.dynamic_tab_nearby, 18, -1, 0));
        List<PageViewBean> topicPages = new ArrayList<>(2);
        topicPages.add(createListPage(R.string.d_tab_zr, 19, DynamicFilter.DYNAMIC_TOPIC, DynamicFilter.TOPIC_FILTER_HOT));
        topicPages.add(createListPage(R.string.d_tab_zx, 19, DynamicFilter.DYNAMIC_TOPIC, DynamicFilter.TOPIC_FILTER_LATEST));
        pages.add(createTabPage(R.string.dynamic_tab_topic, topicPages));
    }

    /**
     * A list page of the given source. Friend pages take subFilter as the friend filter, topic
     * pages as the topic filter; type -1 gives a list without a filter.
     */
    private PageViewBean createListPage(int tab, int from, int type, int subFilter) {
        PageViewBean bean = new PageViewBean();
        bean.tab = context.getString(tab);
        MessageListWidget widget = new MessageListWidget(context, from);
        bean.view = widget;
        // The nearby page (type -1) gets the three-argument presenter with no filter at all.
        if (type == -1) {
            bean.presenter = new MessageListPresenter(context, widget, null);
            return bean;
        }
        DynamicFilter filter = new DynamicFilter();
        filter.setDynamicType(type);
        // The hot page passes subFilter 0, which matches neither branch, so only its dynamic type
        // is set.
        if (type == DynamicFilter.DYNAMIC_FRIEND) {
            filter.setCurrentFriendFilter(subFilter);
        } else if (type == DynamicFilter.DYNAMIC_TOPIC) {
            filter.setCurrentTopicFilter(subFilter);
        }
        bean.presenter = new MessageListPresenter(context, widget, null, filter);
        return bean;
    }

    private PageViewBean createTabPage(int tab, List<PageViewBean> innerPages) {
        PageViewBean bean = new PageViewBean();
        bean.tab = context.getString(tab);
        TabPageView pageView = new TabPageView(context);
        // A tab page gets no presenter of its own; getDataSource reaches into its inner pages
        // instead.
        pageView.setPageViewBeans(innerPages);
        bean.view = pageView;
        return bean;
    }

    @Override
    public List<String> getKeywords() {
        List<String> keywords = new ArrayList<>(pages.size());
        for (PageViewBean page : pages) {
            keywords.add(page.tab);
        }
        return keywords;
    }

    @Override
    public List<View> getViews() {
        List<View> views = new ArrayList<>(pages.size());
        for (PageViewBean page : pages) {
            views.add(page.view);
        }
        return views;
    }

    @Override
    public PageViewBean getPageView(int position) {
        // Throws for a position outside pages, which means any position before buildPages has run.
        return pages.get(position);
    }

    /**
     * The presenter of the list now shown; inside a tab page, that of its current inner tab.
     */
    @Override
    public MessageListPresenter getDataSource() {
        // Null before the pages are built or while the fragment has no binding.
        if (pages.isEmpty() || view.binding == null) {
            return null;
        }
        PageViewBean page = pages.get(view.binding.viewPager.getCurrentItem());
        if (page.view instanceof TabPageView) {
            TabPageView pageView = (TabPageView) page.view;
            if (pageView.pageViewBeans == null || pageView.pageViewBeans.isEmpty()) {
                return null;
            }
            // For example, with the outer pager on position 3 (topic) and the inner pager on 1,
            // this returns the presenter of the latest-topics list.
            return pageView.pageViewBeans.get(pageView.binding.viewPager.getCurrentItem()).presenter;
        }
        return page.presenter;
    }
}

/*
 * Ties a tab title and view to the presenter that fills the view, and makes that presenter start
 * only the first time its page is selected.
 */
package jalrotro.module.social.dynamicmh.bean;

import android.view.View;

import app.dynamic.presenter.MessageListPresenter;

import jalrotro.component.common.bean.DynamicFilter;

/**
 * One tab page: its title, its view and the presenter that loads the view's list.
 */
public class PageViewBean {
    public String tab;
    public View view;
    public MessageListPresenter presenter;
    /**
     * Set on the first selection, so a page loads once when it is first shown.
     */
    public boolean loaded;

    public DynamicFilter getDynamicFilter() {
        // Returns null when no presenter is set, which also makes hasAction return false.
        return presenter == null ? null : presenter.getFilter();
    }

    /**
     * Spirit pages of the friend feed and topic pages carry a category filter action.
     */
    public boolean hasAction() {
        DynamicFilter filter = getDynamicFilter();
        if (filter == null) {
            return false;
        }
        // For example, a topic page returns true whatever its friend filter is, while a friend
        // page returns true only with the spirit filter.
        return (filter.getDynamicType() == DynamicFilter.DYNAMIC_FRIEND
                && filter.getCurrentFriendFilter() == DynamicFilter.FRIEND_JING_LING)
                || filter.getDynamicType() == DynamicFilter.DYNAMIC_TOPIC;
    }

    public void onPageSelected(int position) {
        // The position argument is not read; every selection after the first does nothing.
        if (!loaded && presenter != null) {
            loaded = true;
            presenter.start();
        }
    }
}

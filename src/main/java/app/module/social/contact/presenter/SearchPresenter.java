/*
 * Holds the contact search keyword, which list rows read through the list state's extras.
 */
package app.module.social.contact.presenter;

import android.content.Context;

import app.list.ListState;
import jalrotro.component.common.list.BaseListPresenter;
import social.chat.callback.ChatListView;

/**
 * Base of the contact search pages: keeps the keyword, which the result rows read from the list
 * extra "keyWord" to highlight it, and searches again whenever it changes.
 */
public abstract class SearchPresenter extends BaseListPresenter<ChatListView> {
    public String keyword = "";

    public SearchPresenter(Context context, ChatListView view) {
        super(context, view);
    }

    public ListState getAdapter() {
        return helper;
    }

    public void search(String keyword) {
        // Null becomes "" and spaces are trimmed, so " cat " and "cat" search alike. The extra is
        // set before setLoading, which runs on every call whether or not the keyword changed.
        this.keyword = keyword == null ? "" : keyword.trim();
        helper.putExtra("keyWord", this.keyword);
        setLoading(false);
    }
}

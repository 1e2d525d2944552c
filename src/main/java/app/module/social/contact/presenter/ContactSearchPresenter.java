/*
 * Searches the user's friends for the keyword held by SearchPresenter. fetchPage ignores its
 * paging arguments and loads the contacts. showResults merges friends with cross-server friends,
 * splits them into id matches and name matches, and rebuilds the list with one titled section for
 * each group that is not empty.
 */
package app.module.social.contact.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.list.ListItem;
import app.logging.AppLog;
import app.social.contact.ContactRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.contact.bean.ContactResultItem;
import jalrotro.module.social.contact.bean.SubTitle;
import social.chat.callback.ChatListView;

/**
 * Searches the user's game friends (cross-server ones included): a friend whose role id is the
 * keyword comes first (type 101), then friends whose name holds it (type 102).
 */
public class ContactSearchPresenter extends SearchPresenter {

    public ContactSearchPresenter(Context context, ChatListView view) {
        super(context, view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchPage(boolean isLoadMore, int pageNo, long itemId, int pageSize) {
        ContactRepository.getInstance().getContact(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showResults, e -> {
                    AppLog.logErrorTrace("ContactSearchPresenter", e);
                    // A failed load shows page state 4 and leaves the list untouched.
                    view.refreshPage(4);
                });
    }

    private void showResults(ContactResultItem contact) {
        List<GameRoleBean> friends = new ArrayList<>();
        // Either list may be null; both are merged so cross-server friends are searched as well.
        if (contact.friends != null) friends.addAll(contact.friends);
        if (contact.kfFriends != null) friends.addAll(contact.kfFriends);
        List<GameRoleBean> byId = new ArrayList<>();
        List<GameRoleBean> byName = new ArrayList<>();
        // An empty keyword matches nothing, so the page falls through to the empty state.
        if (!TextUtils.isEmpty(keyword)) {
            for (GameRoleBean friend : friends) {
                // Example: keyword 123 puts a friend with roleId 123 in byId even if its name also
                // holds 123, while a friend named A123 goes to byName. The else keeps each friend
                // in a single section.
                if (keyword.equals(friend.roleId)) {
                    byId.add(friend);
                } else if (friend.getRoleName() != null && friend.getRoleName().contains(keyword)) {
                    byName.add(friend);
                }
            }
        }
        helper.clearItems();
        addSection(byId, 101, "角色ID");
        addSection(byName, 102, "角色名");
        if (helper.isEmpty()) {
            view.refreshPage(3);
        } else {
            view.reload();
        }
    }

    private void addSection(List<GameRoleBean> roles, int type, String title) {
        if (roles.isEmpty()) {
            return;
        }
        // Section titles are item type 8. The first title gets position -1, and a title that
        // follows an earlier section gets 1.
        helper.addItem(new ListItem(8, new SubTitle(title), 0, helper.isEmpty() ? -1 : 1));
        int count = roles.size();
        for (int i = 0; i < count; i++) {
            // Each row carries its index and the section size, so indexes restart at 0 in every
            // section.
            helper.addItem(new ListItem(type, roles.get(i), i, count, ListItem.getPositionType(i, count)));
        }
    }
}

/*
 * Builds the list for picking forward targets: a search row, a "select from contact" row, then
 * collapsible groups of recent chats. fetchPage subscribes to the conversation stream,
 * onRecentChatsLoaded rebuilds the shared groups list, and dispatchItems turns groups into list
 * items and refreshes the view. A tap on a group header flips its open flag and rebuilds the
 * items, and event 2 closes the hosting Activity.
 */
package forward.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.chat.data.ChatConversationManager;
import app.list.ListItem;
import app.list.ListPresenter;
import app.list.ListState;
import app.list.view.BaseItemAdapter.EventDispatcher;
import app.rx.RxUtils;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.SearchData;
import jalrotro.component.common.list.BaseListPresenter;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.bean.ChatConversationBean;
import jalrotro.module.social.contact.activity.ContactSearchSelectActivity;
import jalrotro.module.social.contact.activity.ContactSelectActivity;
import jalrotro.module.social.contact.bean.ActionData;
import jalrotro.module.social.contact.bean.ForwardSelectGroup;
import jalrotro.module.social.contact.bean.GroupData;

public class ForwardSelectPresenter extends BaseListPresenter implements EventDispatcher {
    /**
     * Read by dispatchItems; it is cleared and refilled on each conversation update, and a header
     * tap changes a group's open flag in place.
     */
    public List<ForwardSelectGroup> groups = new ArrayList<>();

    public ForwardSelectPresenter(Context context, ListPresenter listPresenter) {
        super(context, listPresenter);
    }

    /**
     * Runs for each emission of the conversation stream. groups is cleared first, so repeated
     * emissions never stack a second recent-chats group. A null list leaves groups empty, and only
     * the two fixed rows are rendered.
     */
    private void onRecentChatsLoaded(List conversations) {
        groups.clear();

        if (conversations != null) {
            ForwardSelectGroup chatsGroup = new ForwardSelectGroup();
            chatsGroup.name = "最近聊天";
            chatsGroup.open = true;
            chatsGroup.alwaysShow = true;

            List chats = new ArrayList();
            for (int i = 0; i < conversations.size(); i++) {
                ChatConversationBean chat = (ChatConversationBean) conversations.get(i);

                // Only conversations of type 17 are kept, and any whose target is flagged by
                // GameRoleBean.ifGM, ifSystem or ifGMOfCguid is dropped.
                if (chat.type == 17
                        && !GameRoleBean.ifGM(chat.targetId)
                        && !GameRoleBean.ifSystem(chat.targetId)
                        && !GameRoleBean.ifGMOfCguid(chat.targetId)) {
                    chats.add(chat);
                }
            }
            chatsGroup.groupData = chats;
            groups.add(chatsGroup);
        }

        refreshList();
    }

    @Override
    public void dispatchItems() {
        // Items are rebuilt from scratch, so repeated calls after any change to groups never
        // duplicate rows.
        helper.clearItems();

        Intent intent = new Intent(context, ContactSearchSelectActivity.class);
        helper.addItem(new ListItem(4, new SearchData(R.string.chat_contact_search_text, intent, ContactSearchSelectActivity.class.toString()), 0, 0));

        Intent ChatIntent = new Intent(context, ContactSelectActivity.class);
        ActionData chatGroup = new ActionData(R.drawable.icon_group_notice, R.string.select_from_contact, ChatIntent, 1025);
        helper.addItem(new ListItem(6, chatGroup, 0, 2));

        // groupSize counts every group, hidden ones included, so a header's index and position
        // type reflect its place in groups rather than among the visible headers.
        int groupSize = groups.size();
        for (int i = 0; i < groups.size(); i++) {
            GroupData group = groups.get(i);
            if (group.alwaysShow || group.getDataCount() > 0) {
                helper.addItem(new ListItem(108, group, i, groupSize, ListItem.getPositionType(i, groupSize)));
                if (group.open) {
                    int contactSize = group.groupData.size();

                    // Each child row carries as payload whether its group is the last one in
                    // groups; with only the recent-chats group present, i = 0 and a size of 1 give
                    // true.
                    Boolean lastGroup = ((i + 1) == groups.size());
                    for (int j = 0; j < contactSize; j++) {

                        ListItem listItem = new ListItem(107, group.groupData.get(j), j, contactSize, ListItem.getPositionType(j, contactSize));
                        listItem.setPayload(lastGroup);
                        helper.addItem(listItem);
                    }
                }
            }
        }

        if (helper.isEmpty()) {
            view.refreshPage(3);
        } else {
            view.reload();
        }
    }

    @Override
    public void fetchPage(boolean newPage, int pageNo, long curTime, int loadNum) {
        ChatConversationManager.getInstance().observeConversations()
                .subscribeOn(RxUtils.getChatScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRecentChatsLoaded, RxUtils.errorConsumer(ForwardSelectPresenter.class));
    }

    public final void refreshList() {
        view.setRefreshing(false);
        dispatchItems();
    }

    @Override
    public void bindList(ListState l) {
        // Registered after the base binding so that list item events reach dispatch.
        super.bindList(l);
        helper.addListener(this);
    }

    @Override
    public void dispatch(int eventId, Object... data) {
        // Event 1 carries the tapped ForwardSelectGroup in data[0]. Event 2 finishes the host only
        // when context is an Activity. Other ids are ignored.
        switch (eventId) {
            case 1:
                GroupData clickGroup = (ForwardSelectGroup) data[0];
                clickGroup.open = !clickGroup.open;
                dispatchItems();
                break;
            case 2:
                if (context != null && context instanceof Activity) {
                    ((Activity) context).finish();
                }
                break;
        }
    }
}

/*
 * Builds the group list from two repository values: an optional gang group and a list of game
 * groups. fetchPage reads both synchronously and calls dispatchItems, which clears the helper and
 * rebuilds every row. A section subtitle comes first, then the rows. The view is reloaded when
 * rows exist, or given page state 3 when none do.
 */
package app.social.presenter;

import android.content.Context;

import app.list.ListItem;
import app.social.contact.ContactRepository;
import social.chat.callback.ChatCoreView;
import social.chat.callback.ChatHeaderView;

import java.util.List;

import jalrotro.component.common.list.BaseListPresenter;
import jalrotro.module.social.contact.bean.GameGroupInfo;
import jalrotro.module.social.contact.bean.GangGroupInfo;
import jalrotro.module.social.contact.bean.SubTitle;

public class GroupListPresenter extends BaseListPresenter implements ChatCoreView {

    /**
     * Replaced on every fetch; a null or empty list adds no section.
     */
    public List<GameGroupInfo> groups;
    public GangGroupInfo gangGroup;

    public GroupListPresenter(Context context, ChatHeaderView view) {
        super(context, view);
    }

    @Override
    public void dispatchItems() {
        // Refreshing stops before the rebuild, whether or not any rows are produced.
        view.setRefreshing(false);
        boolean hasSubTitle = false;
        // The helper is cleared first, so each dispatch replaces the previous rows instead of
        // appending to them.
        helper.clearItems();
        if (gangGroup != null) {
            // The gang section always comes first: one type 8 subtitle row followed by one type 13
            // row for the gang group.
            helper.addItem(new ListItem(8, new SubTitle("帮派群聊"), 0, -1));
            helper.addItem(new ListItem(13, this.gangGroup));
            hasSubTitle = true;
        }

        if (groups != null && !groups.isEmpty()) {
            int count = groups.size();
            // The subtitle's last argument is 1 when the gang section sits above it and -1
            // otherwise. With a gang group and 3 groups, for example, the list is subtitle, gang,
            // subtitle(…, 1), then three type 10 rows.
            helper.addItem(new ListItem(8, new SubTitle("普通群聊"), 0, hasSubTitle ? 1 : -1));
            for (int i = 0; i < count; i++) {
                GameGroupInfo group = groups.get(i);
                // Each row carries its index, the total count and getPositionType(i, count). For 3
                // groups that is indices 0, 1 and 2 with count 3.
                ListItem item = new ListItem(10, group, i, count, ListItem.getPositionType(i, count));
                helper.addItem(item);
            }
        }

        // No gang group and no groups leave the helper empty, and the view gets page state 3
        // instead of a reload.
        if (!helper.isEmpty()) {
            view.reload();
        } else {
            view.refreshPage(3);
        }
    }

    @Override
    public void fetchPage(boolean isRefresh, int page, long pageToken, int pageSize) {
        // The page arguments are ignored; each call reloads the whole list from the repository.
        gangGroup = ContactRepository.getInstance().getGangGroupInfo();
        groups = ContactRepository.getInstance().getGroups();
        dispatchItems();
    }
}

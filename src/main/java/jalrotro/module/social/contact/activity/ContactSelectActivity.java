/*
 * The page title is set, a ContactSelectPresenter is created over a ContactSelectView, and the
 * list is built with ContactGameTypes rows and no pull-to-refresh. The presenter fetches the whole
 * contact result, turns it into friend groups, and rebuilds every row each time data arrives or a
 * group is opened or closed. Results from the groups page come back through onActivityResult.
 * Friend rows report through the presenter's dispatch, which ends the page itself.
 */
package jalrotro.module.social.contact.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.list.BaseListPresenter2;
import app.list.ListItem;
import app.list.ListPresenter;
import app.list.ListState;
import app.list.view.BaseItemAdapter.EventDispatcher;
import app.logging.AppLog;
import app.social.contact.ContactRepository;
import social.contact.itemtypes.ContactGameTypes;
import social.databinding.ListLoadTitleBinding;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.bean.SearchData;
import jalrotro.component.common.list.BaseListPresenter;
import jalrotro.module.social.R;
import jalrotro.module.social.contact.bean.ActionData;
import jalrotro.module.social.contact.bean.ContactResultItem;
import jalrotro.module.social.contact.bean.FriendsGroup;

/**
 * Forward target "from contacts" (started for result 1025 by the forward page): a search entry,
 * the user's groups and the friend groups; a friend row forwards to that friend (event 2), which
 * closes the page with RESULT_OK, as a forward from the groups page does.
 */
public class ContactSelectActivity extends BaseBindingActivity<ListLoadTitleBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_room_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.titleBar.setTitle(getString(R.string.select_from_contact));
        ContactSelectPresenter presenter = new ContactSelectPresenter(this, new ContactSelectView());
        new ListState.ListStateBuilder(this)
                .refreshable(false)
                .view(presenter)
                .adapter(new ContactGameTypes(this))
                .build();
        presenter.setLoading(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1025 is the request code carried by the "my groups" row, so only a RESULT_OK from that
        // page closes this one as well.
        if (requestCode == 1025 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public class ContactSelectView extends BaseListPresenter2 implements ListPresenter {
        public ContactSelectView() {
            super(binding.listWidget, binding.listLoadWidget);
        }
    }

    /**
     * Rows: the search entry (type 4), then each friend group (type 16) followed, when open, by its
     * friends (type 15).
     */
    public static class ContactSelectPresenter extends BaseListPresenter implements EventDispatcher {
        /**
         * Starts as an empty list rather than null, so dispatchItems can build the search and
         * groups rows before any contacts have loaded.
         */
        public List<FriendsGroup> groups = new ArrayList<>();

        public ContactSelectPresenter(Context context, ListPresenter listPresenter) {
            super(context, listPresenter);
        }

        @Override
        public void fetchPage(boolean isLoadMore, int pageNo, long itemId, int pageSize) {
            // The paging arguments are ignored. The whole contact list is fetched in one call, and
            // each result replaces groups entirely.
            ContactRepository.getInstance().getContact(true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onContactLoaded, this::onContactFailed);
        }

        private void onContactLoaded(ContactResultItem contact) {
            groups = ContactRepository.getInstance().buildFriendsGroups(contact);
            dispatchItems();
        }

        private void onContactFailed(Throwable throwable) {
            AppLog.logErrorTrace("ContactSelectActivity", throwable);
            // A failure leaves groups unchanged and only updates the list view's state.
            view.refreshPage(4);
        }

        @Override
        public void dispatchItems() {
            // The rows are rebuilt from scratch on every call, so opening or closing a group
            // recreates the whole list instead of inserting rows.
            helper.clearItems();
            Intent intent = new Intent(context, ContactSearchSelectActivity.class);
            helper.addItem(new ListItem(4, new SearchData(R.string.chat_contact_search_text, intent, ContactSearchSelectActivity.class.toString()), 0, 0));
            Intent groupPage = new Intent(context, GroupListActivity.class).putExtra("forward", true);
            // The groups row passes "forward" so GroupListActivity shows its forward rows, and
            // carries 1025 so that page's result reaches onActivityResult.
            helper.addItem(new ListItem(6, new ActionData(R.drawable.icon_group_notice, R.string.chat_contact_my_group, groupPage, 1025), 0, 2));
            int groupSize = groups.size();
            for (int i = 0; i < groupSize; i++) {
                FriendsGroup group = groups.get(i);
                // Each group row gets its index, the group count and a position type. For example,
                // with 3 groups the rows get indexes 0, 1 and 2 with getPositionType(i, 3).
                helper.addItem(new ListItem(16, group, i, groupSize, ListItem.getPositionType(i, groupSize)));
                if (group.open) {
                    int friendSize = group.getFriendCount();
                    for (int j = 0; j < friendSize; j++) {
                        ListItem listItem = new ListItem(15, group.friends.get(j), j, friendSize, ListItem.getPositionType(j, friendSize));
                        // The payload is true only for friends under the last group. With 3
                        // groups, friends of group 2 get true and the rest get false.
                        listItem.setPayload((i + 1) == groupSize);
                        helper.addItem(listItem);
                    }
                }
            }
            view.reload();
        }

        @Override
        public void bindList(ListState l) {
            super.bindList(l);
            helper.addListener(this);
        }

        @Override
        public void dispatch(int eventId, Object... data) {
            // Event 1 carries the tapped FriendsGroup. Its open flag is flipped and the rows are
            // rebuilt, so its friends appear or disappear.
            if (eventId == 1) {
                FriendsGroup group = (FriendsGroup) data[0];
                group.open = !group.open;
                dispatchItems();
            } else if (eventId == 2 && context instanceof Activity) {
                ((Activity) context).setResult(RESULT_OK);
                ((Activity) context).finish();
            }
        }
    }
}

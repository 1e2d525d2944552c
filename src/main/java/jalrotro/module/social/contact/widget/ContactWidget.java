/*
 * Contact page widget: inflates a list layout into itself and fills it through
 * ContactListPresenter, which fetches contacts from ContactRepository and turns them into rows.
 * Data runs fetchPage → onContactLoaded → groups → dispatchItems → view.reload, and a group-header
 * event runs back through dispatch to dispatchItems. ContactListDataSource adapts the binding's
 * list and load widget to the ListPresenter the presenter writes to. Location and role-login
 * events rebuild or reload the rows.
 */
package jalrotro.module.social.contact.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.databinding.LoadListBaseBinding;
import app.list.BaseListPresenter2;
import app.list.ListItem;
import app.list.ListPresenter;
import app.list.ListState;
import app.list.view.BaseItemAdapter.EventDispatcher;
import app.location.event.LocationEvent;
import app.logging.AppLog;
import app.social.contact.ContactRepository;
import social.contact.itemtypes.GameContactTypes;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.bean.SearchData;
import jalrotro.component.common.event.RoleLoginEvent;
import jalrotro.component.common.list.BaseListPresenter;
import jalrotro.module.social.R;
import jalrotro.module.social.contact.activity.ContactSearchActivity;
import jalrotro.module.social.contact.activity.GroupListActivity;
import jalrotro.module.social.contact.activity.NearByActivity;
import jalrotro.module.social.contact.bean.ActionData;
import jalrotro.module.social.contact.bean.ContactResultItem;
import jalrotro.module.social.contact.bean.FriendsGroup;

/**
 * 通讯录：搜索入口和按分组展开的好友列表
 */
public class ContactWidget extends FrameLayout {
    public LoadListBaseBinding binding;

    public ContactListPresenter presenter;

    public ContactWidget(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        // The last argument attaches the inflated layout to this FrameLayout, so the widget itself
        // hosts the list.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_load_list, this, true);
        presenter = new ContactListPresenter(context, new ContactListDataSource(), ContactSearchActivity.class);
        new ListState.ListStateBuilder(context)
                .refreshable(true)
                .view(presenter)
                .adapter(new GameContactTypes(context))
                .build();
        // Texts per load state: state 3 gets the empty-list text, and states 4 and 5 share the
        // network-failure text and the retry button label. onContactFailed uses state 4.
        binding.loadWidget.setStateLabel(3, "暂无好友")
                .setStateLabel(4, "由于网络异常无法获取通讯录\n请刷新获取通讯录")
                .setStateLabel(5, "由于网络异常无法获取通讯录\n请刷新获取通讯录")
                .setCustomText(4, "刷新通讯录")
                .setCustomText(5, "刷新通讯录");

        // Starts the first load as soon as the view is built.
        presenter.setLoading(false);
    }

    public class ContactListDataSource extends BaseListPresenter2 implements ListPresenter {

        public ContactListDataSource() {
            super(binding.listView, binding.loadWidget);
        }
    }

    /**
     * Rows: the search entry (type 4), then each friend group (type 16) followed, when open, by
     * its friends (type 15).
     */
    public static class ContactListPresenter extends BaseListPresenter implements EventDispatcher {
        /**
         * Replaced whole on every successful load. A group's open flag lives on its FriendsGroup
         * object, so a reload drops the open state unless the repository hands back the same
         * objects.
         */
        public List<FriendsGroup> groups = new ArrayList<>();
        // Page the search row opens.
        public final Class<?> searchPage;

        public ContactListPresenter(Context context, ListPresenter listPresenter, Class<?> searchPage) {
            super(context, listPresenter);
            this.searchPage = searchPage;
        }

        private void onContactLoaded(ContactResultItem contact) {
            // Runs on the main thread because fetchPage observes there, so the groups list and the
            // rows change on the UI thread.
            groups = ContactRepository.getInstance().buildFriendsGroups(contact);
            view.setRefreshing(false);
            dispatchItems();
        }

        private void onContactFailed(Throwable throwable) {
            AppLog.logErrorTrace("ContactWidget", throwable);
            view.setRefreshing(false);
            // After a failure the page shows state 4, the network-failure state with its retry
            // label.
            view.refreshPage(4);
        }

        @Override
        public void dispatchItems() {
            // Every call rebuilds the whole list from nothing: three fixed rows, then the groups.
            helper.clearItems();

            Intent intent = new Intent(context, searchPage);
            helper.addItem(new ListItem(4, new SearchData(R.string.chat_contact_search_text, intent, searchPage.toString()), 0, 0));
            // Besides the search row there are two fixed action rows: "my groups" (type 6) and
            // "nearby" (type 12).
            helper.addItem(new ListItem(6, new ActionData(R.drawable.icon_group_notice, R.string.chat_contact_my_group, new Intent(context, GroupListActivity.class), 0), 0, 0));
            ActionData nearby = new ActionData(R.drawable.icon_more_friends, R.string.chat_contact_nearby, new Intent(context, NearByActivity.class), 0);
            nearby.setRightIcon(R.drawable.lbs_ic_blue);
            // The nearby row gets position 1 of 2, while the other fixed rows get 0, 0.
            helper.addItem(new ListItem(12, nearby, 1, 2));

            int groupSize = groups.size();
            // Example: two groups, the first open with 3 friends, give search, groups, nearby,
            // header 0, three friend rows, header 1, which is 8 rows.
            for (int i = 0; i < groupSize; i++) {
                FriendsGroup group = groups.get(i);
                // Each header carries its index and the group count, and the same pair picks its
                // position type.
                helper.addItem(new ListItem(16, group, i, groupSize, ListItem.getPositionType(i, groupSize)));
                if (group.open) {
                    int friendSize = group.getFriendCount();
                    Boolean lastGroup = ((i + 1) == groupSize);
                    for (int j = 0; j < friendSize; j++) {
                        ListItem listItem = new ListItem(15, group.friends.get(j), j, friendSize, ListItem.getPositionType(j, friendSize));
                        // The payload is true only for friend rows under the last group, so a row
                        // can tell it belongs to the final group.
                        listItem.setPayload(lastGroup);
                        helper.addItem(listItem);
                    }
                }
            }
            view.reload();
        }

        @Override
        public void fetchPage(boolean isLoadMore, int pageNo, long itemId, int pageSize) {
            // The paging arguments are ignored: every fetch asks for the whole contact list.
            ContactRepository.getInstance().getContact(false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onContactLoaded, this::onContactFailed);
        }

        @Override
        public void bindList(ListState l) {
            super.bindList(l);
            // Registers this presenter as the adapter's event listener, so row events reach
            // dispatch.
            helper.addListener(this);
        }

        @Override
        public void dispatch(int eventId, Object... data) {
            // Event 1 comes from a group header and opens or closes that group.
            if (eventId == 1) {
                FriendsGroup group = (FriendsGroup) data[0];
                // data[0] must be a FriendsGroup. The flag is flipped on the shared object, and
                // the full rebuild that follows shows or hides its friends.
                group.open = !group.open;
                dispatchItems();
            }
        }
    }

    /**
     * Code 4: the role's nearby mark changed (listed or cleared), which the nearby row shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationEvent event) {
        if (event.code == 4) {
            // Rebuilding redraws the nearby row with the current mark.
            presenter.dispatchItems();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleLoginEvent event) {
        // After a role login the contacts load again from scratch.
        presenter.setLoading(false);
    }
}

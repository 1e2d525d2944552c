/*
 * Shows a member list whose source is handed over in static fields rather than in the intent:
 * group for type 0 and item for the room types. Type 0 wraps the group in a GroupMembersPresenter.
 * Other types copy the room's members into a MemberPresenter, which shows them all at once with
 * item type 110 for a channel room and 111 otherwise. Both paths show the member count in the
 * title. Callers must set the matching field before starting the page, and the fields keep their
 * value after the page closes.
 */
package jalrotro.module.social.contact.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.list.BaseListPresenter2;
import app.list.ListPresenter;
import app.list.ListState;
import app.databinding.TitleListLoadBinding;
import app.social.presenter.GroupMembersPresenter;
import social.chat.callback.ChatBaseView;
import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.list.BaseListPresenter;
import jalrotro.module.social.R;
import jalrotro.module.social.chatroom.bean.ChatRoomItem;
import jalrotro.module.social.chatroom.bean.CityChatRoomItem;
import jalrotro.module.social.chatroom.bean.IChatRoomSelectItem;
import jalrotro.module.social.contact.bean.GroupResultItem;
import social.contact.itemtypes.ChatRoomMemberTypes;

/**
 * Members of a chat room, handed over with setItem before the page starts; extra "type" is 2 for
 * a channel room (members are ChatRoomRole) and 3 for a city room; 0 for a game group, handed over
 * in group (its leader marked).
 */
public class GroupMemberActivity extends BaseBindingActivity<TitleListLoadBinding> {
    public static IChatRoomSelectItem item;
    /** A game group with its members, for type 0. */
    public static GroupResultItem group;

    public static void setItem(IChatRoomSelectItem room) {
        item = room;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_member;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 2, which is the channel room path.
        int type = getIntent().getIntExtra("type", 2);
        if (type == 0) {
            binding.titleBar.setTitle(getString(R.string.chat_contact_group_members_text, group.getSafeMembers().size()));
            GroupMembersPresenter groupPresenter = new GroupMembersPresenter(this, new MemberListView(), group);
            new ListState.ListStateBuilder(this).refreshable(false).view(groupPresenter).adapter(new ChatRoomMemberTypes(this)).build();
            groupPresenter.setLoading(false);
            return;
        }
        // This is a raw List because channel and city rooms hold different member classes. An item
        // of neither class, or a city room with no member list, leaves it empty, and the title
        // then shows 0.
        List members = new ArrayList();
        if (item instanceof ChatRoomItem) {
            members.addAll(((ChatRoomItem) item).getSafeMembers());
        } else if (item instanceof CityChatRoomItem && ((CityChatRoomItem) item).getMemberList() != null) {
            members.addAll(((CityChatRoomItem) item).getMemberList());
        }
        binding.titleBar.setTitle(getString(R.string.chat_contact_group_members_text, members.size()));
        // Only type 2 gets 110; any other non-zero type, such as 3, gets 111.
        MemberPresenter presenter = new MemberPresenter(new MemberListView(), members, type == 2 ? 110 : 111);
        new ListState.ListStateBuilder(this)
                .refreshable(false)
                .view(presenter)
                .adapter(new ChatRoomMemberTypes(this))
                .build();
        presenter.setLoading(false);
    }

    public class MemberListView extends BaseListPresenter2 implements ChatBaseView {
        public MemberListView() {
            super(binding.refreshRecycler, binding.listWidget);
        }
    }

    public class MemberPresenter extends BaseListPresenter {
        public final int itemType;

        public MemberPresenter(ListPresenter view, List members, int itemType) {
            super(GroupMemberActivity.this, view);
            // The items are filled in the constructor, so fetchPage only has to dispatch them.
            // shouldLoadMore returning false means no further page is ever requested.
            this.items.addAll(members);
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        @Override
        public boolean shouldLoadMore() {
            return false;
        }

        @Override
        public void fetchPage(boolean isLoadMore, int pageNo, long itemId, int pageSize) {
            dispatchItems();
        }
    }
}

/*
 * Shows settings for a chat room conversation: the type extra picks the room or city presenter,
 * and onCreate hands it the conversation id. The presenter reports back through
 * ChatRoomStatusView, where showEmpty fills the name and notice, attaches the click and toggle
 * listeners and loads the member avatars, sorted with GM roles first and the current role next.
 * Member and notice screens are opened from clicks, and exiting needs confirmation in a dialog
 * before the presenter is called.
 */
package jalrotro.module.social.chatroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;

import app.chat.util.GameRoleHelper;
import app.module.social.chatroom.presenter.ChatRoomSettingPresenter;
import app.module.social.chatroom.presenter.CityChatRoomSettingPresenter;
import app.chatroom.repo.CityChatRoomRepository;
import app.chatroom.view.ChatRoomEntryView;
import app.chatroom.view.ChatRoomStatusView;
import app.ui.dialog.DialogNormal;
import social.chat.forward.RoleAvatarBinder;
import social.databinding.ChatSettingsBinding2;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.R;
import jalrotro.module.social.chatroom.bean.CityChatRoom;
import jalrotro.module.social.contact.activity.GroupMemberActivity;
import jalrotro.module.social.contact.activity.GroupNoticeActivity;

public class ChatRoomSettingActivity extends BaseBindingActivity<ChatSettingsBinding2> implements View.OnClickListener, ChatRoomStatusView {

    public ChatRoomEntryView presenter;

    public RoleAvatarBinder memberAdapter;
    public long conversationId;
    public String notice;

    public int type;



    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_room_setting;
    }

    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
        ImmersionBar.with(this)
                .titleBar(R.id.title_bar)
                .init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras default to 0; any type other than 2, including a missing one, selects the
        // city presenter.
        conversationId = getIntent().getLongExtra("conversationId", 0);
        type = getIntent().getIntExtra("type", 0);
        memberAdapter = new RoleAvatarBinder(this);
        if (type == 2) {
            presenter = new ChatRoomSettingPresenter(this);
        } else {
            presenter = new CityChatRoomSettingPresenter(this);
        }
        presenter.removeRoom(conversationId);
    }

    public final void sortMembers(List<? extends GameRoleBean> chatGroupMembers) {
        GameRoleBean mRole = GameRoleHelper.getCurrentRoleOrEmpty();
        // GM first, then the current role, then everyone else
        Collections.sort(chatGroupMembers, new Comparator<GameRoleBean>() {
            @Override
            public int compare(GameRoleBean first, GameRoleBean second) {
                return rankOf(first).compareTo(rankOf(second));
            }

            public final Integer rankOf(GameRoleBean role) {
                // A GM role ranks 0 even when it is also the current role.
                if (role.ifGM()) {
                    return 0;
                }
                if (mRole.equals(role)) {
                    return 1;
                }
                return 2;
            }
        });

    }

    public final void loadMembers() {
        List<? extends GameRoleBean> members = null;

        if (type == 2) {
            // Type 2 reads members from the presenter's room; otherwise from the current city
            // room, which leaves members null when none is set.
            members = ((ChatRoomSettingPresenter) presenter).getRoom().getSafeMembers();
        } else {
            CityChatRoom cityChatRoom = CityChatRoomRepository.currentCityRoom;
            if (cityChatRoom != null) {
                members = cityChatRoom.getCurrentChatRoomItem().getMemberList();
            }
        }

        // A null or empty member list hides the whole members row.
        if (members == null || members.size() <= 0) {
            binding.rlGroupMembers.setVisibility(View.GONE);
            return;
        }
        sortMembers(members);
        memberAdapter.bindRoleAvatars(binding.llGroupMembers, members);
        int memberCount = members.size();

        // The member count fills the format argument of the title string.
        binding.tvGroupMembersTitle.setText(getString(R.string.chat_contact_group_members_text, memberCount));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_group_members) {
            if (type == 2) {
                // GroupMemberActivity gets its data through the static setItem before it starts;
                // without a current city room nothing opens.
                GroupMemberActivity.setItem(((ChatRoomSettingPresenter) presenter).getRoom());
            } else {

                CityChatRoom item = CityChatRoomRepository.currentCityRoom;
                if (item == null) {
                    return;
                }
                GroupMemberActivity.setItem(item.getCurrentChatRoomItem());
            }
            Intent intent = new Intent(this, GroupMemberActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        } else if (id == R.id.group_announcement) {
            Intent intent = new Intent(this, GroupNoticeActivity.class);
            intent.putExtra("notice", notice);
            intent.putExtra("type", type);
            startActivity(intent);
        } else if (id == R.id.exit) {
            // Exit needs confirmation; only the emphasized right button reaches onExitClick, which
            // calls presenter.refresh.
            new DialogNormal.Builder(this)
                    .setMessage(getString(R.string.chat_contact_exit_chat_room))
                    .setRightButtonActionEmphasized(getString(R.string.exit),
                            this::onExitClick, true)
                    .setLeftButton(getString(R.string.cancel))
                    .create().show();
        }
    }

    @Override
    public void setLoading(boolean b) {
        // The loading flag drives the checked state of the notification toggle.
        binding.conversationStickTop.setChecked(b);
    }

    private void onExitClick(View view) {
        presenter.refresh();
    }

    @Override
    public void showEmpty() {
        // Stored so the announcement click can pass it on to GroupNoticeActivity.
        this.notice = presenter.getRoomId();

        binding.groupName.setContent(presenter.getName());
        binding.groupAnnouncement.setContent(this.notice);
        // Listeners are attached only here, so taps on these views do nothing until showEmpty
        // runs.
        binding.groupName.setOnClickListener(this);
        binding.rlGroupMembers.setOnClickListener(this);
        binding.groupAnnouncement.setOnClickListener(this);
        binding.exit.setOnClickListener(this);
        binding.conversationStickTop.setOnToggleListener(this::onNotifyToggle);
        loadMembers();
    }


    private void onNotifyToggle(View view) {
        // The value sent is the inverse of the toggle's checked state, e.g. checked true sends
        // receive false.
        boolean receive = !binding.conversationStickTop.isChecked();
        presenter.updateRoom(conversationId, receive);
    }

}

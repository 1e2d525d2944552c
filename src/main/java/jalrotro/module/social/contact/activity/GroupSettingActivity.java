/*
 * Builds the game group settings screen from the GameGroupInfo in the intent, then fills in more
 * as requests return. A MemberOperatePresenter is created for group.id and started with onAction;
 * the switch sends it new values, and PushSettingView updates the switch from its callbacks. The
 * detail request fills the member avatars and count. It also stores the detail, which openMembers
 * hands to GroupMemberActivity through a static field.
 */
package jalrotro.module.social.contact.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import app.logging.AppLog;
import app.social.contact.ContactRepository;
import app.social.presenter.MemberOperatePresenter;
import app.ui.toast.ToastUtil;
import social.chat.callback.ChatEventCallback;
import social.chat.forward.RoleAvatarBinder;
import social.databinding.ChatSettingsBinding;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.http.result.ItemResult;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.activity.ChatReportActivity;
import jalrotro.module.social.contact.bean.GameGroupInfo;
import jalrotro.module.social.contact.bean.GroupResultItem;

/**
 * Settings of a game group chat (extra "group", as the group chat hands it over): its members, name
 * and notice, whether its messages are pushed (MemberOperatePresenter: 1 is no disturb), and the
 * report screen.
 */
public class GroupSettingActivity extends BaseBindingActivity<ChatSettingsBinding> {

    public GameGroupInfo group;
    public GroupResultItem detail;
    public MemberOperatePresenter operatePresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_group_setting;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        group = (GameGroupInfo) getIntent().getSerializableExtra("group");
        binding.groupName.setContent(group.name);
        binding.groupAnnouncement.setContent(group.notice);
        binding.rlGroupMembers.setOnClickListener(v -> openMembers());
        binding.report.setOnClickListener(v -> startActivity(new Intent(this, ChatReportActivity.class).putExtra("group", group)));
        operatePresenter = new MemberOperatePresenter(new PushSettingView(), group.id);
        // The value sent depends on what the switch shows at the moment of the tap: checked (no
        // disturb) sends 0 and unchecked sends 1. The switch is updated only through showPushType.
        binding.groupNoDisturb.setOnToggleListener(v -> operatePresenter.onSelected(binding.groupNoDisturb.isChecked() ? 0 : 1));
        operatePresenter.onAction();
        ContactRepository.getInstance().fetchGroupInfo(group.id)
                .subscribe(this::onDetailLoaded, throwable -> AppLog.logErrorTrace("GroupSettingActivity", throwable));
    }

    private void onDetailLoaded(ItemResult<GroupResultItem> result) {
        // A failed or item-less result leaves detail null, so the members row does nothing when
        // tapped.
        if (!result.isOk() || result.item == null) {
            return;
        }
        detail = result.item;
        new RoleAvatarBinder(this).bindRoleAvatars(binding.llGroupMembers, detail.getSafeMembers());
        binding.tvGroupMembersTitle.setText(getString(R.string.chat_contact_group_members_text, detail.getSafeMembers().size()));
    }

    private void openMembers() {
        if (detail == null) {
            return;
        }
        // GroupMemberActivity reads this static field for type 0, so it must be set before
        // startActivity.
        GroupMemberActivity.group = detail;
        startActivity(new Intent(this, GroupMemberActivity.class).putExtra("type", 0));
    }

    /**
     * The push setting's row: a change shows once the server took it; while it is on its way the
     * row takes no taps.
     */
    public class PushSettingView implements ChatEventCallback {
        @Override
        public void showMessage(String message) {
            ToastUtil.showMessage(GroupSettingActivity.this, message);
        }

        @Override
        public void showPushType(boolean changed, int pushType) {
            // pushType 1 means no disturb, so the switch is checked only for 1. The changed flag
            // is not used.
            binding.groupNoDisturb.setChecked(pushType == 1);
        }

        @Override
        public void onStart() {
            // The inner toggle is disabled while a request runs, so a second tap cannot send
            // another change before the first settles. onStop enables it again.
            binding.groupNoDisturb.binding.toggle.setEnabled(false);
        }

        @Override
        public void onStop() {
            binding.groupNoDisturb.binding.toggle.setEnabled(true);
        }
    }
}

/*
 * Shows a one-to-one chat's settings, reading the peer and the conversation id from the launching
 * intent and closing at once when the peer is missing. The pin switch and the clear button each
 * run a job on the chat scheduler and handle the result on the main thread. The switch is set only
 * from a successful result. A successful clear posts a ChatClearEvent carrying this conversation
 * id, so a chat screen showing the same conversation can react to it.
 */
package jalrotro.module.social.chat.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.chat.data.ChatConversationManager;
import app.chat.data.local.ChatMessageRepository;
import app.event.EventBus;
import app.image.AvatarLoader;
import app.logging.AppLog;
import app.rx.RxUtils;
import social.databinding.ChatInfoBaseBinding;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.event.ChatClearEvent;

/**
 * Settings of a one-to-one chat (extras roleBeanPeer, conversationId): the peer, pinning the
 * conversation and clearing its stored messages, after which the open chat empties its list.
 */
public class ChatGameSettingActivity extends BaseBindingActivity<ChatInfoBaseBinding> {

    public GameRoleBean peer;
    public long conversationId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_game_setting;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        peer = (GameRoleBean) getIntent().getSerializableExtra("roleBeanPeer");
        // When the extra is absent, -1 is used, and it is still passed as is to isTop and setTop.
        conversationId = getIntent().getLongExtra("conversationId", -1);
        if (peer == null) {
            finish();
            return;
        }
        AvatarLoader.loadAvatar(this, binding.avatarImage, peer);
        binding.nameText.setText(peer.getRoleName());
        binding.stickTop.setChecked(ChatConversationManager.getInstance().isTop(conversationId));
        binding.stickTop.setOnToggleListener(v -> toggleTop());
        binding.clearHistory.setOnClickListener(v -> clearHistory());
    }

    @SuppressLint("CheckResult")
    private void toggleTop() {
        // The requested state is the opposite of what the switch shows now. The switch is set to
        // it only when setTop reports done, so a failed or false result leaves it as it was.
        boolean top = !binding.stickTop.isChecked();
        ChatConversationManager.getInstance().setTop(conversationId, top)
                .subscribeOn(RxUtils.getChatScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> {
                    if (done) binding.stickTop.setChecked(top);
                }, throwable -> AppLog.logErrorTrace("ChatGameSettingActivity", throwable));
    }

    @SuppressLint("CheckResult")
    private void clearHistory() {
        // Messages are deleted by the peer's server and roleId, not by conversationId. The
        // conversation id only travels in the event, where subscribers compare it with their own.
        ChatMessageRepository.deleteSingleMessages(peer.server, peer.roleId)
                .subscribeOn(RxUtils.getChatScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> {
                    if (done) EventBus.post(new ChatClearEvent(conversationId));
                }, throwable -> AppLog.logErrorTrace("ChatGameSettingActivity", throwable));
    }
}

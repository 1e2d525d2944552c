/*
 * Runs a one-to-one chat with a single game role, named by the server and roleId intent extras.
 * initPresenter creates a ChatSinglePresenter over the message adapter and loads that role. The
 * presenter reports back through the RoleCallback methods, and onRoleBound stores gameRole, which
 * both send methods need. EventBus handlers on the main thread add received messages, flush
 * pending dynamic messages and clear the list when the matching conversation is cleared.
 */
package jalrotro.module.social.chat.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.ui.toast.ToastUtil;
import app.logging.AppLog;
import app.chat.adapter.BaseChatAdapter;
import app.chat.adapter.ChatMessageAdapter;
import app.chat.callback.RoleCallback;
import app.chat.emotion.ChatBasePresenter;
import app.module.social.chat.presenter.ChatSinglePresenter;
import app.chat.data.ChatConversationManager;
import app.social.contact.ContactRepository;
import app.storage.KvStore;
import social.login.LoginHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.RecordBean;
import jalrotro.module.social.chat.bean.ChatConversationBean;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chat.event.ChatClearEvent;
import jalrotro.module.social.chat.event.ChatReceivedEvent;
import jalrotro.module.social.chat.event.ChatSendDynAvtEvent;

@Route(path = "/social/chat/ChatSingleGame")
public class ChatSingleActivity extends ChatBaseActivity implements RoleCallback {

    /**
     * Set by readIntentExtras together with roleId and peerName; an empty server or roleId closes
     * the screen.
     */
    public String server;
    public String roleId;
    public String peerName;
    /**
     * Stays null until onRoleBound runs, and the send methods drop their input while it is null.
     */
    public GameRoleBean gameRole;
    /**
     * Created in initPresenter; the ChatClearEvent handler does nothing while it is still null.
     */
    public ChatSinglePresenter chatPresenter;

    @Override
    public void onRoleName(String name) {
        // An empty name keeps the title that is already shown.
        if (!TextUtils.isEmpty(name)) {
            binding.sendText.setText(name);
        }
    }

    @Override
    public void onRoleColor(@ColorRes int color) {
        binding.sendText.setTextColor(getResources().getColor(color));
    }

    @Override
    public void onRoleLoading() {
        binding.emojiImage.setVisibility(View.GONE);
    }

    @Override
    public BaseChatAdapter createPresenter() {
        // Builds the message adapter, passing this activity as both constructor arguments.
        return new ChatMessageAdapter(this, this);
    }

    @Override
    public ChatMessageBean createEmptyMessage() {
        // A placeholder keyed by roleId and server, which onEvent(ChatReceivedEvent) uses to look
        // up the conversation.
        return ChatMessageBean.emptySingleMessage(roleId, server);
    }

    @Override
    public ChatBasePresenter getPresenter() {
        return chatPresenter;
    }

    @Override
    public void openChatSetting() {
        Intent intent = new Intent(this, ChatGameSettingActivity.class);
        intent.putExtra("roleBeanPeer", gameRole);
        intent.putExtra("conversationId", getConversationId());
        startActivity(intent);
    }

    @Override
    public void onRoleBound(GameRoleBean roleBean) {
        gameRole = roleBean;
        AppLog.logDebugScoped("ChatActivity", "onRoleUpdated : " + gameRole);

        // Special ids turn off pull-to-refresh, so no history is pulled for them. NPC ids take
        // their title from KvStore key "npc_<roleId>_name", with an empty default.
        if (isSpecialRoleId(gameRole.roleId)) {
            binding.messageList.setMode(PullToRefreshBase.Mode.DISABLED);
            if (GameRoleBean.isNPC(gameRole.roleId)) {
                binding.sendText.setText(KvStore.getString("npc_" + gameRole.roleId + "_name", ""));
            }
        } else {
            binding.sendText.setText(gameRole.getRoleName());
            binding.emojiImage.setVisibility(View.VISIBLE);
            // A value of -1 means there is no conversation yet, so the name and avatar are only
            // written back to an existing one.
            long conversationId = getConversationId();
            if (conversationId != -1) {
                ChatConversationManager.getInstance().updateConversationById(conversationId, gameRole.getRoleName(), gameRole.avatar, null);
            }
        }
    }

    @Override
    public RecyclerView getList() {
        return binding.messageList.getRefreshableView();
    }

    @Override
    public void onRoleEmpty() {
        binding.chatInput.setVisibility(View.GONE);
    }

    @Override
    public long getGroupId() {
        // Returns 0 while no conversation is set; otherwise it returns the conversation's
        // latestMsgSeq.
        return conversation == null ? 0 : conversation.latestMsgSeq;
    }

    @Override
    public void initPresenter() {
        chatPresenter = new ChatSinglePresenter(this, messageAdapter);
        chatPresenter.loadRole(server, roleId);
    }

    @Override
    public void initViews() {
        if (!TextUtils.isEmpty(peerName)) {
            binding.sendText.setText(peerName);
        }
        binding.moreAction.setFrom(ChatSendDynAvtEvent.FROM_SINGLE_CHAT);
    }

    @Override
    public void readIntentExtras() {
        server = getIntent().getStringExtra("server");
        roleId = getIntent().getStringExtra("roleId");
        peerName = getIntent().getStringExtra("name");
        // Both server and roleId are required. If either is empty, a toast is shown and the
        // activity finishes.
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(roleId)) {
            ToastUtil.show(this, "用户信息不全，无法进行聊天");
            finish();
        }
    }

    @Override
    public boolean isGroupChat() {
        return false;
    }

    @Override
    public void onRoleError() {
        binding.unreadText.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onEvent(ChatReceivedEvent event) {
        AppLog.logDebugScoped("ChatActivity", "ChatReceivedEvent : " + event.message);

        // With no conversation yet, the lookup runs asynchronously and setConversation clears the
        // unread count once it arrives. With a known conversation the count is cleared at once.
        if (conversation == null) {
            ChatConversationManager.getInstance().getConversationForMessage(createEmptyMessage(), isGroupChat())
                    .subscribe(this::setConversation, throwable -> AppLog.logErrorTrace("ChatActivity", throwable));
        } else {
            ChatConversationManager.getInstance().clearNewCount(conversation);
        }
        // The message is added right away in both cases, without waiting for the lookup.
        chatPresenter.addReceivedMessage(event.message);
    }

    private void setConversation(ChatConversationBean conversationBean) {
        conversation = conversationBean;
        ChatConversationManager.getInstance().clearNewCount(conversation);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The refresh indicator is dismissed first and the presenter then loads older history.
        // Pull-up does nothing.
        refreshView.onRefreshComplete();
        chatPresenter.loadHistory();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void sendTextMessage(String message) {
        if (gameRole == null) return;
        // Routing comes from the bound gameRole, not from the intent extras. The null last
        // argument means the message has no recording.
        ChatMessageBean bean = ChatMessageBean.makeSendSingleMessage(gameRole.roleId, gameRole.server, gameRole.cguid, message, null);
        chatPresenter.sendMessage(bean);
    }

    @Override
    public void sendVoiceMessage(RecordBean recordBean) {
        if (gameRole == null) return;
        ChatMessageBean bean = ChatMessageBean.makeSendSingleMessage(
                gameRole.roleId,
                gameRole.server,
                gameRole.cguid,
                RecordBean.makeGameNativeContent(recordBean),
                recordBean);
        chatPresenter.sendMessage(bean);
    }

    private void showOnlineStatus(Integer status) {
        // Status 0, 1 and 2 each map to a label. Any other value, for example 5, gives empty text
        // while the view is still made visible.
        String text = status == 0 ? "离线" : status == 1 ? "助手在线" : status == 2 ? "游戏在线" : "";
        binding.unreadText.setVisibility(View.VISIBLE);
        binding.unreadText.setText(text);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onRoleRefresh() {
        // A VIP GM role skips the network query and shows the same label as status 1.
        if (gameRole.isVipGM()) {
            binding.unreadText.setVisibility(View.VISIBLE);
            binding.unreadText.setText("助手在线");
        } else {
            // observeOn moves the result to the main thread because showOnlineStatus changes
            // views.
            ContactRepository.getInstance().getOnlineStatus(gameRole.cguid).observeOn(AndroidSchedulers.mainThread()).subscribe(this::showOnlineStatus, throwable -> AppLog.logErrorTrace("ChatActivity", throwable));
        }
    }

    public final boolean isSpecialRoleId(String chatId) {
        // Example: "-1001" is always special, while an id such as "123" is special only if
        // GameRoleBean.isNPC accepts it.
        return "-1001".equals(chatId) || "-10000".equals(chatId)
                || "-10001".equals(chatId) || GameRoleBean.isNPC(chatId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatSendDynAvtEvent event) {
        // Only FROM_SINGLE_CHAT events are handled, which matches setFrom in initViews. Pending
        // messages are sent in order and then cleared so they are not sent twice.
        if (!LoginHelper.hasPendingMessages() || event.from != ChatSendDynAvtEvent.FROM_SINGLE_CHAT) return;
        for (MessageBean bean : LoginHelper.getPendingMessages()) {
            chatPresenter.sendDynamicMessage(bean);
        }
        LoginHelper.clearPendingMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatClearEvent event) {
        if(chatPresenter!=null){
            // Only the conversation this screen shows is cleared; events for other conversations
            // are ignored.
            if (event.conversationId == getConversationId()) {
                chatPresenter.clearMessages();
            }
        }
    }
}

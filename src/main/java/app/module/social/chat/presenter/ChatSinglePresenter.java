/*
 * Runs a one-to-one game chat on top of ChatBasePresenter, using the adapter passed to it.
 * loadRole sets peerRole to a bare role made of server and roleId at once, starts loading history
 * and fetches the full role, which later replaces the bare one. loadHistory pages backwards from
 * the first message shown, and the loadingHistory guard lets only one request run at a time.
 * peerRole is the state the other methods read: it filters incoming messages, addresses outgoing
 * ones, carries read reports and gives the chat title.
 */
package app.module.social.chat.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.chat.adapter.BaseChatAdapter;
import app.chat.callback.RoleCallback;
import app.chat.data.SingleChatModel;
import app.chat.emotion.ChatBasePresenter;
import app.logging.AppLog;

import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.bean.ChatMessageBean;

/**
 * Presenter of the one-to-one game chat: loads the peer role, then the history (local first, then
 * the server), and addresses new messages to the peer.
 */
public class ChatSinglePresenter extends ChatBasePresenter {
    public final RoleCallback callback;
    /**
     * Null until loadRole runs. The fetched role later replaces it and may carry fields such as
     * cguid, which the bare role from loadRole lacks.
     */
    public GameRoleBean peerRole;
    /**
     * True while a history request is in flight; it is cleared on error or on completion.
     */
    public boolean loadingHistory;

    public ChatSinglePresenter(RoleCallback callback, BaseChatAdapter adapter) {
        super((Activity) callback, adapter);
        this.callback = callback;
    }

    /**
     * The peer is known by server and roleId at once, so history can load while its details are
     * fetched. GM names get their own colour.
     */
    @SuppressLint("CheckResult")
    public void loadRole(String server, String roleId) {
        GameRoleBean known = new GameRoleBean();
        known.server = server;
        known.roleId = roleId;
        // Set before loadHistory, which returns at once while peerRole is null.
        peerRole = known;
        if (GameRoleBean.ifGM(roleId)) {
            // Only GM role ids change the name colour.
            callback.onRoleColor(R.color.chat_gm_nickname_title_AA394F);
        }
        callback.onRoleLoading();
        loadHistory();
        // Results are moved to the main thread because onRoleLoaded drives view callbacks.
        SingleChatModel.fetchGameRole(server, roleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRoleLoaded, throwable -> {
                    AppLog.logErrorTrace("ChatSinglePresenter", throwable);
                    callback.onRoleError();
                });
    }

    private void onRoleLoaded(GameRoleBean role) {
        // A null role or an empty roleId counts as not found. peerRole then keeps the bare role
        // from loadRole, so history and sending still work by server and roleId.
        if (role == null || TextUtils.isEmpty(role.roleId)) {
            callback.onRoleEmpty();
            return;
        }
        peerRole = role;
        callback.onRoleName(role.getRoleName());
        callback.onRoleBound(role);
        callback.onRoleRefresh();
    }

    /**
     * Loads the page older than the first message shown; the first load scrolls to the latest.
     */
    @SuppressLint("CheckResult")
    public void loadHistory() {
        if (peerRole == null || loadingHistory) {
            return;
        }
        // The oldest message shown is the paging anchor; a null here is taken to mean nothing is
        // shown yet.
        ChatMessageBean first = adapter.getMessageAt(0);
        final boolean firstLoad = first == null;
        if (firstLoad) {
            // The first page is requested with an empty bean as its anchor.
            first = new ChatMessageBean();
        }
        // Set before subscribing, so another loadHistory call in the meantime returns early.
        loadingHistory = true;
        SingleChatModel.getHistoryMessages(peerRole, first)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onHistoryLoaded(list, firstLoad), throwable -> {
                    loadingHistory = false;
                    AppLog.logErrorTrace("ChatSinglePresenter", throwable);
                }, () -> loadingHistory = false);
    }

    private void onHistoryLoaded(List<ChatMessageBean> list, boolean firstLoad) {
        // Older messages go in front of the ones already shown.
        adapter.prependMessages(list);
        if (firstLoad) {
            // Only the first page scrolls to the newest message; later pages leave scrolling
            // alone.
            scrollToBottom();
        }
    }

    @Override
    public void addReceivedMessage(ChatMessageBean message) {
        super.addReceivedMessage(message);
        // isCurrentChatMessage returns false while peerRole is null, so peerRole is always set
        // when the read report uses it.
        if (message != null && isCurrentChatMessage(message)) {
            // The message time, as text, is the read mark sent for this peer.
            SingleChatModel.reportChatRead(String.valueOf(message.msgTime), peerRole.server, peerRole.roleId, peerRole.cguid);
        }
    }

    /**
     * A message of this chat goes between the current role and the peer, either way.
     */
    @Override
    public boolean isCurrentChatMessage(ChatMessageBean message) {
        if (peerRole == null || !ChatMessageBean.MESSAGE_TYPE_GAME_CHAT.equals(message.msgType)) {
            return false;
        }
        // Example: for peer role 7 on server A, a message from 7 on A matches, and so does one to
        // 7 with toServer A; a message from 7 on server B does not.
        return (peerRole.roleId.equals(message.fromRoleId) && TextUtils.equals(peerRole.server, message.server))
                || (peerRole.roleId.equals(message.toRoleId) && TextUtils.equals(peerRole.server, message.toServer));
    }

    @Override
    public ChatMessageBean buildSendMessage(String text) {
        // Needs peerRole to be set, since its roleId, server and cguid address the message.
        return ChatMessageBean.makeSendSingleMessage(peerRole.roleId, peerRole.server, peerRole.cguid, text, null);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return callback.getList();
    }

    @Override
    public String getChatTitle() {
        // The title stays empty until loadRole has run.
        return peerRole == null ? "" : peerRole.getRoleName();
    }
}

/*
 * Shows sent and received messages in the adapter and drives each outgoing message through a fixed
 * path. sendMessage appends the message marked DOING and uploads a pending voice first. The static
 * send then picks the endpoint from msgType, and onSendResult, called on the main thread, settles
 * the status, updates the row and stores the message. Subclasses filter incoming messages with
 * isCurrentChatMessage and address new ones with buildSendMessage. The constructor routes adapter
 * clicks to onMessageClick, which resends failed messages.
 */
package app.chat.emotion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.chat.adapter.BaseChatAdapter;
import app.chat.data.ChatMessageSender;
import app.chat.data.local.ChatMessageRepository;
import app.chat.util.MessageUtil;
import app.chat.util2.ChatUtil;
import app.chat.util2.VoiceFileHelper;
import app.logging.AppLog;

import java.util.Collections;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.http.result.ChatSendResult;
import jalrotro.module.social.chat.bean.ChatMessageBean;

/**
 * Shared part of the chat screens' presenters: shows sent and received messages in the adapter,
 * uploads a recorded voice before its message goes out, sends through the endpoint of the
 * message's type and stores the outcome. Subclasses say which messages belong to their chat and
 * how a new one is addressed.
 */
public abstract class ChatBasePresenter {
    public final Context context;
    public final BaseChatAdapter adapter;

    public ChatBasePresenter(Activity view, BaseChatAdapter adapter) {
        this.context = view;
        this.adapter = adapter;
        // Without this registration, taps on a failed message's mark would never reach
        // onMessageClick, and nothing could be resent.
        adapter.setItemClickListener(this::onMessageClick);
    }

    public abstract boolean isCurrentChatMessage(ChatMessageBean message);

    public abstract ChatMessageBean buildSendMessage(String text);

    public abstract RecyclerView getRecyclerView();

    public abstract String getChatTitle();

    public void scrollToBottom() {
        RecyclerView list = getRecyclerView();
        // With no items, count - 1 would be -1, so scrolling is skipped when the list is empty or
        // not yet attached.
        if (list != null && adapter.getItemCount() > 0) {
            list.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void clearMessages() {
        adapter.clearMessages();
    }

    /**
     * Messages of other chats are ignored.
     */
    public void addReceivedMessage(ChatMessageBean message) {
        if (message == null || !isCurrentChatMessage(message)) {
            return;
        }
        message.makeMultiMedia();
        // appendMessage returning -1 is treated as no row added, so the list is only scrolled when
        // a row actually appeared.
        if (adapter.appendMessage(message) != -1) {
            scrollToBottom();
        }
    }

    /**
     * Sends a post or wardrobe card into this chat.
     */
    public void sendDynamicMessage(MessageBean messageBean) {
        // The card travels as JSON text in the message content, while the bean itself is kept as
        // dynamic data for showing the card locally.
        ChatMessageBean message = buildSendMessage(MessageUtil.buildEvalJson(messageBean));
        message.makeMultiMedia();
        message.setDynamicData(messageBean);
        sendMessage(message);
    }

    /**
     * Sends the content of a message from another chat as a new message of this one.
     */
    public void forwardMessage(ChatMessageBean source) {
        ChatMessageBean message = buildSendMessage(source.content);
        // Carries over the source's emoji or media so the forwarded copy displays the same way.
        message.setMultiMedia(source.emojiBean);
        sendMessage(message);
    }

    /**
     * Shows the message at once as being sent; its mark turns to sent or failed when the server
     * answers.
     */
    @SuppressLint("CheckResult")
    public void sendMessage(ChatMessageBean message) {
        // The status is set before appending so the row first appears as being sent. localId is
        // kept to update that same row when the answer comes.
        message.status = ChatMessageBean.DOING;
        int localId = adapter.appendMessage(message);
        scrollToBottom();
        Observable<ChatMessageBean> ready;
        // Only a recording without a voiceId is uploaded. After the upload, the content is
        // replaced with the uploaded record's game content before sending. A recording that
        // already has an id goes out as it is.
        if (message.recordBean != null && TextUtils.isEmpty(message.recordBean.voiceId)) {
            ready = VoiceFileHelper.upload(message.recordBean, message.toRoleId).map(record -> {
                message.content = record.toGameContent(false);
                return message;
            });
        } else {
            ready = Observable.just(message);
        }
        // Upload and send run on the io scheduler and the outcome is handled on the main thread.
        // An error from either step is logged and handled as a failure with a null result.
        ready.flatMap(ChatBasePresenter::send)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onSendResult(message, localId, result), throwable -> {
                    AppLog.logErrorTrace("ChatBasePresenter", throwable);
                    onSendResult(message, localId, null);
                });
    }

    public static Observable<ChatSendResult> send(ChatMessageBean message) {
        // Every type not listed, including private chat, goes to the private endpoint, addressed
        // by toRoleId, toServer and toCgUid.
        switch (message.msgType) {
            case ChatMessageBean.MESSAGE_TYPE_GAME_GROUP_CHAT:
                return ChatMessageSender.sendGroupMessage(message);
            case ChatMessageBean.MESSAGE_TYPE_GAME_GUILD_CHAT:
                return ChatMessageSender.sendGuildMessage(message);
            case ChatMessageBean.MESSAGE_TYPE_ROOM_CHAT:
                return ChatMessageSender.sendChatRoomMessage(message);
            case ChatMessageBean.MESSAGE_TYPE_CITY_ROOM_CHAT:
                return ChatMessageSender.sendCityRoomMessage(message);
            default:
                return ChatMessageSender.sendPrivateMessage(message, message.toRoleId, message.toServer, message.toCgUid);
        }
    }

    public void onSendResult(ChatMessageBean message, int localId, ChatSendResult result) {
        // Only code 200 counts as success, and then result.data becomes the message's msgSeq. A
        // null result from the error path and any other code both mark the message FAILURE.
        if (result != null && result.code == 200) {
            message.msgSeq = result.data;
            message.status = ChatMessageBean.SUCCESS;
        } else {
            message.status = ChatMessageBean.FAILURE;
            ChatUtil.showSendFailure(result);
        }
        // With localId -1 no row is updated, but the message is still stored below in either
        // outcome.
        if (localId != -1) {
            adapter.updateMessageStatus(localId, message.status);
        }
        ChatMessageRepository.insertMessagesAsync(Collections.singletonList(message));
    }

    /**
     * A tap on a failed message's mark sends it again, as the latest message.
     */
    public void onMessageClick(View view, ChatMessageBean message, boolean confirmResend) {
        // Only a confirmed tap on a FAILURE message resends. The old row is deleted and
        // sendMessage appends the message again at the end with a new localId.
        if (confirmResend && message != null && message.status == ChatMessageBean.FAILURE) {
            adapter.deleteMessage(message);
            sendMessage(message);
        }
    }
}

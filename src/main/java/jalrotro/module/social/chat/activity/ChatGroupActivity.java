/*
 * Runs a group chat on top of ChatBaseActivity for either a game group or a guild, as chosen by
 * the "type" extra. The type picks the message type, the empty and outgoing message builders, the
 * details request and the settings target. GroupPresenter keeps the loaded group info and a flag
 * that stops history requests from overlapping. initPresenter creates it and starts the details
 * load and the first history load. Incoming messages, pending shares, forwards and clears arrive
 * as EventBus events on the main thread and are passed to the presenter. Until the details arrive,
 * group is null: settings cannot open, and outgoing messages are built on a blank group holding
 * only the id.
 */
package jalrotro.module.social.chat.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.chat.adapter.BaseChatAdapter;
import app.chat.adapter.ChatMessageAdapter;
import app.chat.data.ChatConversationManager;
import app.chat.data.ChatGroupRepository;
import app.chat.emotion.ChatBasePresenter;
import app.logging.AppLog;
import social.login.LoginHelper;

import java.util.List;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.RecordBean;
import jalrotro.component.common.http.result.ItemResult;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chat.event.ChatClearEvent;
import jalrotro.module.social.chat.event.ChatReceivedEvent;
import jalrotro.module.social.chat.event.ChatSendDynAvtEvent;
import jalrotro.module.social.chat.event.ForwardMessageEvent;
import jalrotro.module.social.contact.activity.GroupSettingActivity;
import jalrotro.module.social.contact.bean.GameGroupInfo;
import jalrotro.module.social.contact.bean.GangGroupInfo;
import jalrotro.module.social.contact.bean.GroupInfo;

/**
 * Game group chat (type 0) or guild chat (type 1), by groupId. The group's details give the title
 * and the notice bar; history loads local first, then from the server.
 */
@Route(path = "/social/chat/ChatGroupGame")
public class ChatGroupActivity extends ChatBaseActivity {

    public int type;
    public String groupId;
    public String groupName;
    public GroupPresenter chatPresenter;

    @Override
    public void readIntentExtras() {
        // getMsgType, createEmptyMessage, loadGroup and buildSendMessage test type == 1, so any
        // other value is a game group there. openChatSetting instead tests type == 0.
        type = getIntent().getIntExtra("type", 0);
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("name");
        if (TextUtils.isEmpty(groupId)) {
            finish();
        }
    }

    public String getMsgType() {
        // isCurrentChatMessage, the history request and the notice bar all use this value. A
        // message belongs to this chat only if its msgType matches the type chosen here.
        return type == 1 ? ChatMessageBean.MESSAGE_TYPE_GAME_GUILD_CHAT : ChatMessageBean.MESSAGE_TYPE_GAME_GROUP_CHAT;
    }

    @Override
    public void initViews() {
        if (!TextUtils.isEmpty(groupName)) {
            // The intent's name is shown first. onGroupLoaded replaces it with the loaded group's
            // name once the details arrive.
            binding.sendText.setText(groupName);
        }
        binding.moreAction.setFrom(ChatSendDynAvtEvent.FROM_GROUP_CHAT);
    }

    @Override
    public void initPresenter() {
        chatPresenter = new GroupPresenter(this, messageAdapter);
        // The details request and the history request run independently; history does not wait for
        // the group details.
        chatPresenter.loadGroup();
        chatPresenter.loadHistory();
    }

    @Override
    public BaseChatAdapter createPresenter() {
        return new ChatMessageAdapter(this, this);
    }

    @Override
    public ChatMessageBean createEmptyMessage() {
        return type == 1 ? ChatMessageBean.emptyGangMessage(groupId) : ChatMessageBean.emptyGroupMessage(groupId);
    }

    @Override
    public ChatBasePresenter getPresenter() {
        return chatPresenter;
    }

    @Override
    public boolean isGroupChat() {
        return true;
    }

    /**
     * A game group's settings, a guild's report screen.
     */
    @Override
    public void openChatSetting() {
        // Does nothing until loadGroup has stored the details, because the target screen receives
        // the group object itself in the "group" extra.
        if (chatPresenter.group == null) return;
        Intent intent = new Intent(this, type == 0 ? GroupSettingActivity.class : ChatReportActivity.class);
        intent.putExtra("group", chatPresenter.group);
        startActivity(intent);
    }

    @Override
    public void sendTextMessage(String text) {
        chatPresenter.sendMessage(chatPresenter.buildSendMessage(text));
    }

    @Override
    public void sendVoiceMessage(RecordBean recordBean) {
        // The message text is the record's native content, and the record itself is attached as
        // multimedia before the message is sent.
        ChatMessageBean message = chatPresenter.buildSendMessage(RecordBean.makeGameNativeContent(recordBean));
        message.setMultiMedia(recordBean);
        chatPresenter.sendMessage(message);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The pull indicator is dismissed at once. loadHistory then prepends the older page, or
        // returns at once if a load is still running.
        refreshView.onRefreshComplete();
        chatPresenter.loadHistory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatReceivedEvent event) {
        // Resets the unread count of the open conversation, since the user is looking at it. This
        // step is skipped while conversation is still null, but the message is still passed on.
        if (conversation != null) {
            ChatConversationManager.getInstance().clearNewCount(conversation);
        }
        chatPresenter.addReceivedMessage(event.message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatSendDynAvtEvent event) {
        // Only shares started from a group chat are handled here. Every pending message is sent in
        // order and the list is then cleared, so a later event cannot send them again.
        if (!LoginHelper.hasPendingMessages() || event.from != ChatSendDynAvtEvent.FROM_GROUP_CHAT) return;
        for (MessageBean bean : LoginHelper.getPendingMessages()) {
            chatPresenter.sendDynamicMessage(bean);
        }
        LoginHelper.clearPendingMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ForwardMessageEvent event) {
        if (event.messageBean != null) {
            chatPresenter.forwardMessage(event.messageBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatClearEvent event) {
        // chatPresenter is checked because the event can come before initPresenter has run. The id
        // check keeps a clear of some other conversation from emptying this list.
        if (chatPresenter != null && event.conversationId == getConversationId()) {
            chatPresenter.clearMessages();
        }
    }

    public static class GroupPresenter extends ChatBasePresenter {
        public final ChatGroupActivity view;
        public GroupInfo group;
        /**
         * Set to true just before a history request and back to false on error or completion;
         * while it is true, loadHistory returns at once.
         */
        public boolean loadingHistory;

        public GroupPresenter(Activity view, BaseChatAdapter adapter) {
            super(view, adapter);
            this.view = (ChatGroupActivity) view;
        }

        /**
         * Fills the title, the notice and the stored conversation from the group's details.
         */
        @SuppressLint("CheckResult")
        public void loadGroup() {
            // A guild (type 1) requests guild info and anything else requests game group info.
            // Both results go to onGroupLoaded, which accepts either subtype of GroupInfo.
            if (view.type == 1) {
                ChatGroupRepository.getGangInfo(view.groupId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onGroupLoaded, throwable -> AppLog.logErrorTrace("ChatGroupActivity", throwable));
            } else {
                ChatGroupRepository.getGroupInfo(view.groupId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onGroupLoaded, throwable -> AppLog.logErrorTrace("ChatGroupActivity", throwable));
            }
        }

        private void onGroupLoaded(ItemResult<? extends GroupInfo> result) {
            // A null, failed or item-less result leaves group null, so the title keeps the
            // intent's name and settings stay closed.
            if (result == null || !result.isOk() || result.item == null) {
                return;
            }
            group = result.item;
            // group.id is filled from groupId when the response leaves it empty, because
            // showNotice and the send builders rely on group.id.
            if (TextUtils.isEmpty(group.id)) {
                group.id = view.groupId;
            }
            view.binding.sendText.setText(group.name);
            // The emoji button is made visible only once the details have loaded.
            view.binding.emojiImage.setVisibility(View.VISIBLE);
            // Only game groups carry a notice. For a guild the notice is null, so the notice bar
            // is skipped and null is stored as the conversation's notice.
            String notice = group instanceof GameGroupInfo ? ((GameGroupInfo) group).notice : null;
            if (!TextUtils.isEmpty(notice)) {
                view.binding.groupNotice.showNotice(group.id, view.getMsgType(), notice);
            }
            long conversationId = view.getConversationId();
            // -1 means no conversation id is known, so there is no stored conversation to update.
            if (conversationId != -1) {
                ChatConversationManager.getInstance().updateConversationById(conversationId, group.name, group.avatar, notice);
            }
        }

        @SuppressLint("CheckResult")
        public void loadHistory() {
            if (loadingHistory) return;
            // The oldest message in the list is the anchor for the next older page. On the first
            // call the list is empty, so a blank ChatMessageBean is sent instead and firstLoad is
            // true. Later pulls send whatever message is at index 0.
            ChatMessageBean first = adapter.getMessageAt(0);
            final boolean firstLoad = first == null;
            if (firstLoad) {
                first = new ChatMessageBean();
            }
            loadingHistory = true;
            ChatGroupRepository.getHistoryMessages(view.groupId, view.getMsgType(), first)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> onHistoryLoaded(list, firstLoad), throwable -> {
                        loadingHistory = false;
                        AppLog.logErrorTrace("ChatGroupActivity", throwable);
                    }, () -> loadingHistory = false);
        }

        private void onHistoryLoaded(List<ChatMessageBean> list, boolean firstLoad) {
            adapter.prependMessages(list);
            // Only the first page scrolls to the bottom, so the newest messages show. Older pages
            // are prepended without moving the view.
            if (firstLoad) {
                scrollToBottom();
            }
        }

        @Override
        public boolean isCurrentChatMessage(ChatMessageBean message) {
            // Both the type and the group id must match. For example, a guild message with the
            // same groupId is not treated as part of a game group chat.
            return view.getMsgType().equals(message.msgType) && view.groupId.equals(message.groupId);
        }

        /**
         * Group and guild messages are addressed by group id only.
         */
        @Override
        public ChatMessageBean buildSendMessage(String text) {
            if (view.type == 1) {
                // The loaded details are reused when they are the right subtype; otherwise a blank
                // object is used. In both cases the id is overwritten with groupId, so the message
                // always goes to the group this screen was opened for.
                GangGroupInfo gang = group instanceof GangGroupInfo ? (GangGroupInfo) group : new GangGroupInfo();
                gang.id = view.groupId;
                return ChatMessageBean.makeSendGangMessage(gang, text, null);
            }
            GameGroupInfo info = group instanceof GameGroupInfo ? (GameGroupInfo) group : new GameGroupInfo();
            info.id = view.groupId;
            return ChatMessageBean.makeSendGroupMessage(info, text, null);
        }

        @Override
        public RecyclerView getRecyclerView() {
            return view.binding.messageList.getRefreshableView();
        }

        @Override
        public String getChatTitle() {
            // Before the details load, the title falls back to the name from the intent.
            return group == null ? view.groupName : group.name;
        }
    }
}

/*
 * Runs a group chat room screen opened by route with a groupId extra: readIntentExtras checks it,
 * initPresenter builds a ChatPresenter and requests the room, and onDataLoaded stores the returned
 * ChatRoom that the send methods, the room picker and onRoomJoined all read. Until that callback
 * the chatRoom field is null, so sends are dropped and the picker must not be opened. Incoming,
 * forwarded and pending messages, sticker updates and exit requests arrive as EventBus events
 * handled on the main thread.
 */
package jalrotro.module.social.chatroom.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.chat.util.KeyboardUtils;
import app.ui.toast.ToastUtil;
import app.rx.RxUtils;
import app.chat.adapter.BaseChatAdapter;
import app.chat.data.AchievementReporter;
import app.chat.data.ChatConversationManager;
import app.chat.emotion.ChatBasePresenter;
import app.chatroom.view.ChatRoomView;
import app.chatroom.helper.ChatRoomDialogHelper;
import app.chatroom.repo.ChatRoomRepository;
import app.chatroom.presenter.ChatPresenter;
import app.logging.AppLog;
import social.login.LoginHelper;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.RecordBean;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.activity.ChatBaseActivity;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chat.event.ChatSendDynAvtEvent;
import jalrotro.module.social.chat.event.ForwardMessageEvent;
import jalrotro.module.social.chatroom.bean.ChatRoom;
import jalrotro.module.social.chatroom.bean.ChatRoomItem;
import jalrotro.module.social.chatroom.bean.ChatRoomRole;
import jalrotro.module.social.chatroom.bean.IChatRoomSelectItem;
import jalrotro.module.social.chatroom.event.ChatRoomExitEvent;
import jalrotro.module.social.chatroom.event.ChatRoomMessageEvent;
import jalrotro.module.social.contact.bean.GroupInfo;
import jalrotro.module.social.sticker.event.UpdateStickerEvent;

@Route(path = "/social/chatroom/ChatRoom")
public class ChatRoomActivity extends ChatBaseActivity implements ChatRoomView {

    public ChatPresenter presenter;
    public ChatRoom chatRoom;

    public String roomName;
    public String groupId;

    @Override
    public void readIntentExtras() {
        groupId = this.getIntent().getStringExtra("groupId");
        roomName = this.getIntent().getStringExtra("roomName");
        // finish() does not return, so the debug log below still runs even when groupId is
        // missing.
        if (TextUtils.isEmpty(groupId)) {
            ToastUtil.show(this, "");
            finish();
        }
        AppLog.logDebugScoped("ChatActivity", "mGroupId = " + groupId);
    }

    @Override
    public void initViews() {
        if (!TextUtils.isEmpty(this.roomName)) {
            binding.sendText.setText(roomName);
        }
        // The same FROM_ROOM_CHAT constant is what the ChatSendDynAvtEvent handler matches before
        // flushing pending messages.
        binding.moreAction.setFrom(ChatSendDynAvtEvent.FROM_ROOM_CHAT);
        binding.messageList.setMode(PullToRefreshBase.Mode.DISABLED);
        // Tapping the send container toggles the room selection list rather than sending anything.
        binding.sendContainer.setOnClickListener(this::toggleEmojiPanel);
    }


    @Override
    public void onDataLoaded(Object data) {
        // Payloads of any other type are ignored.
        if (data instanceof ChatRoom) {
            this.chatRoom = (ChatRoom) data;
            AppLog.logDebugScoped("ChatActivity", "onChatRoomUpdated : " + chatRoom);
            // onRoomJoined reads chatRoom, so the field must be assigned before this call.
            this.onRoomJoined();
            binding.emojiImage.setVisibility(View.VISIBLE);
            binding.groupNotice.showNotice(chatRoom.id, "ROOM_CHAT", chatRoom.notice);

            long current = getConversationId();

            // Keep the stored conversation in sync with the latest room info
            if (current != -1) {
                ChatConversationManager
                        .getInstance()
                        .updateConversationById(current,
                                chatRoom.name, chatRoom.avatar, chatRoom.notice);
            }
        }
    }

    @Override
    public void initPresenter() {
        presenter = new ChatPresenter(this, messageAdapter);
        // The room arrives later through onDataLoaded; groupId was checked non-empty in
        // readIntentExtras.
        presenter.loadRoomById(groupId);
        AchievementReporter.addAchievement("firstJoinChatGroup");
    }

    @Override
    public ChatBasePresenter getPresenter() {
        return presenter;
    }

    private void toggleEmojiPanel(View view) {
        if (binding.chatRoomSelect.isShowing()) {
            hideEmojiPanel();
        } else {
            showChatRoomList();
        }
    }



    @Override
    public RecyclerView getRecyclerView() {
        return this.binding.messageList.getRefreshableView();
    }

    @Override
    public BaseChatAdapter createPresenter() {
        return new ChatPresenter.ChatRoomAdapter(this, this);
    }

    @Override
    public boolean isGroupChat() {
        return true;
    }


    @Override
    public void onRoomFull(IChatRoomSelectItem item) {
        // Retrying re-applies the role for the same item; the cast in joinSelectedRoom requires it
        // to be a ChatRoomItem.
        ChatRoomDialogHelper.showRetryDialog(this, "你选择的厅人数已满\n你可以再次尝试, 或选择其他的厅",
                getString(R.string.cancel), null,
                view -> joinSelectedRoom(item, view));

    }

    private void joinSelectedRoom(IChatRoomSelectItem item, View view) {
        presenter.applyRole((ChatRoomItem) item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatRoomMessageEvent event) {
        // Events without a message bean are skipped.
        if (event.messageBean != null) {
            presenter.addReceivedMessage(event.messageBean);
        }
    }

    public final void showChatRoomList() {
        KeyboardUtils.hideKeyboard(this);
        ChatRoom room = this.chatRoom;
        // Requires chatRoom from onDataLoaded; calling this before the room loads throws on the
        // null room.
        List<ChatRoomItem> chatRoomItems = room.chatRoomItems;
        binding.chatRoomSelect.show(chatRoomItems, room.getCurrentChatRoomItem(),
                (view, index) -> onChatRoomSelected(chatRoomItems, view, index));
    }

    @SuppressLint("")
    @Override
    public void onRoomJoined() {
        // Hides the picker once a room is joined; the send area and hint are only updated when a
        // current item exists.
        this.binding.chatRoomSelect.setVisibility(View.GONE);
        GroupInfo roomItem = this.chatRoom.getCurrentChatRoomItem();
        if (roomItem != null) {
            binding.sendContainer.setVisibility(View.VISIBLE);
            // The hint is built by concatenating the member count and the room name.
            binding.hintText
                    .setText(roomItem.memberCount + "" + roomItem.name + ")");
        }
    }

    public final void hideEmojiPanel() {
        binding.chatRoomSelect.hide();
    }

    private void onChatRoomSelected(List<ChatRoomItem> items, View view, int position) {
        final ChatRoomItem selected = items.get(position);
        // Compared by reference: tapping the item already joined does nothing, any other item
        // applies its role through the presenter.
        if (selected != chatRoom.getCurrentChatRoomItem()) {
            presenter.applyRole(selected);
        }
    }

    @Override
    public void sendTextMessage(String text) {
        // Text is silently dropped until the room is loaded and has a role, since the group and
        // room ids come from that role.
        if (chatRoom == null) {
            return;
        }
        ChatRoomRole roleGroup = chatRoom.chatRoomRole;
        if (roleGroup == null) {
            return;
        }
        // Text messages carry no record, hence the null last argument.
        ChatMessageBean messageBean = ChatMessageBean.makeSendChatRoomMessage(roleGroup.chatGroupId, roleGroup.chatRoomId, text, null);
        presenter.sendMessage(messageBean);
    }

    @Override
    public void sendVoiceMessage(RecordBean recordBean) {
        if (chatRoom == null) {
            return;
        }
        ChatRoomRole roleGroup = chatRoom.chatRoomRole;
        if (roleGroup == null) {
            return;
        }
        ChatMessageBean message = ChatMessageBean.makeSendChatRoomMessage(roleGroup.chatGroupId,
                roleGroup.chatRoomId,
                RecordBean.makeGameNativeContent(recordBean),
                recordBean);
        // The factory builds a room message; the content type is overridden afterwards so the
        // message is marked as VOICE.
        message.contentType = "VOICE";
        presenter.sendMessage(message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes an open room picker and consumes the key; only when it is hidden does
        // the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.chatRoomSelect.isShowing()) {
            binding.chatRoomSelect.hide();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public ChatMessageBean createEmptyMessage() {
        // Placeholder messages are keyed by the groupId from the intent.
        return ChatMessageBean.emptyChatRoomMessage(groupId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatSendDynAvtEvent event) {
        // Pending messages are only flushed for room-chat events; each one is sent as a dynamic
        // message and the pending store is then cleared.
        if (LoginHelper.hasPending() && event.from == ChatSendDynAvtEvent.FROM_ROOM_CHAT) {
            List<MessageBean> pendings = LoginHelper.takePending();
            for (MessageBean pending : pendings) {
                presenter.sendDynamicMessage(pending);
            }
            LoginHelper.clearPending();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ForwardMessageEvent event) {
        if (event.messageBean != null) {
            presenter.forwardMessage(event.messageBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateStickerEvent event) {
        binding.emotionWidget.updateFavSticker();
    }

    @Override
    public void openChatSetting() {
        // Opens settings only when the repository holds a current room; type 2 makes
        // ChatRoomSettingActivity use ChatRoomSettingPresenter instead of the city one.
        if (ChatRoomRepository.currentRoom != null) {
            Intent intent = new Intent(this, ChatRoomSettingActivity.class);
            intent.putExtra("conversationId", getConversationId());
            intent.putExtra("type", 2);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatRoomExitEvent event) {
        // The delete runs on the chat scheduler with no result or error handlers, and finish is
        // called right away without waiting for it.
        ChatConversationManager.getInstance().deleteConversation(conversation)
                .subscribeOn(RxUtils.getChatScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        finish();
    }


    private void onRefreshClick(View v) {
        presenter.loadRoom();
    }

    private void closeOnClick(View v) {
        finish();
    }

    @Override
    public void showRoomFullDialog() {
        // Cancel closes this screen via closeOnClick; the retry action reloads the room via
        // onRefreshClick.
        ChatRoomDialogHelper.showRetryDialog(this, "此聊天室内人数已满，你可以选择\n其他聊天室，或稍后再试",
                getString(R.string.cancel), this::closeOnClick, this::onRefreshClick);
    }
}

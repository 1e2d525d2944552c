/*
 * Shows the chat room of one city. The city code comes from the launching intent, and the
 * presenter loads the room for it. onDataLoaded stores the loaded CityChatRoom, then joins it in
 * the UI, shows its notice and updates the stored conversation. Bus events on the main thread
 * bring in received messages, GM notices, member refreshes, a re-join after the chat service logs
 * in, and exit. Sending messages and opening the room selector read cityChatRoom, so they depend
 * on onDataLoaded having run first. Members reported before a current room item exists wait in
 * pendingMembers until onRoomJoined hands them to that item.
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

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.chat.util.KeyboardUtils;
import app.ui.toast.ToastUtil;
import app.logging.AppLog;
import app.rx.RxUtils;
import app.chat.adapter.BaseChatAdapter;
import app.chat.data.AchievementReporter;
import app.chat.data.ChatConversationManager;
import app.chat.emotion.ChatBasePresenter;
import app.chatroom.view.ChatRoomView;
import app.chatroom.helper.ChatRoomDialogHelper;
import app.chatroom.repo.CityChatRoomRepository;
import app.chatroom.presenter.ChatPresenter;
import app.module.social.chatroom.presenter.CityChatRoomPresenter;
import social.databinding.ChatPanelBaseBinding;
import social.login.LoginHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.RecordBean;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.activity.ChatBaseActivity;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chat.event.ChatSendDynAvtEvent;
import jalrotro.module.social.chat.event.ForwardMessageEvent;
import jalrotro.module.social.chat.widget.ChatGroupNoticeWidget;
import jalrotro.module.social.chatroom.bean.CityChatRoom;
import jalrotro.module.social.chatroom.bean.CityChatRoomItem;
import jalrotro.module.social.chatroom.bean.IChatRoomSelectItem;
import jalrotro.module.social.chatroom.event.ChatRoomExitEvent;
import jalrotro.module.social.chatroom.event.ChatRoomServiceLoginEvent;
import jalrotro.module.social.chatroom.event.CityChatGmEvent;
import jalrotro.module.social.chatroom.event.CityChatRefreshMemberEvent;
import jalrotro.module.social.chatroom.event.CityChatRoomMessageEvent;
import jalrotro.module.social.chatroom.widget.ChatRoomSelectWidget;

/**
 * 本城的聊天
 */

@Route(path = "/social/chatroom/CityChatRoom")
public class CityChatRoomActivity extends ChatBaseActivity implements ChatRoomView {
    /**
     * Set only in onDataLoaded and null before that; the send, selector and join paths dereference
     * it without a check.
     */
    public CityChatRoom cityChatRoom;
    public String cityCode;
    public String cityName;
    /**
     * Created in initPresenter; the service-login handler skips the re-join while it is still
     * null.
     */
    public CityChatRoomPresenter chatPresenter;
    /**
     * Holds refreshed members that had no current room item to go to; onRoomJoined moves them into
     * the item and empties the list.
     */
    public final List<GameRoleBean> pendingMembers = new ArrayList<>();

    @Override
    public ChatBasePresenter getPresenter() {
        return chatPresenter;
    }

    @Override
    public ChatMessageBean createEmptyMessage() {
        // Placeholder message scoped to the city code that readIntentExtras stored.
        return ChatMessageBean.emptyCityChatRoomMessage(cityCode);
    }

    @Override
    public void showRoomFullDialog() {
        // The cancel button closes the activity, and the retry button asks the presenter to join
        // again with the flag false.
        ChatRoomDialogHelper.showRetryDialog(
            this,
            "此聊天室内人数已满，你可以选择\n其他聊天室，或稍后再试",
            getString(R.string.cancel),
            this::closeActivity,
            this::onRetryJoinClick
        );
    }

    @Override
    public boolean isGroupChat() {
        return true;
    }

    @Override
    public void sendTextMessage(String content) {
        // Addresses the room that is currently joined, by city code and room id; a text message
        // carries no voice record.
        ChatMessageBean messageBean = ChatMessageBean.makeSendCityChatRoomMessage(
            cityChatRoom.cityCode,
            cityChatRoom.cityChatRoomId,
            content,
            null
        );
        chatPresenter.sendMessage(messageBean);
    }

    @Override
    public BaseChatAdapter createPresenter() {
        return new ChatPresenter.ChatRoomAdapter(this, this);
    }

    @Override
    public void openChatSetting() {
        // The settings screen opens only once the repository holds a current city room; until then
        // the tap does nothing.
        if (CityChatRoomRepository.currentCityRoom == null) {
            return;
        }
        Intent intent = new Intent(CityChatRoomActivity.this, ChatRoomSettingActivity.class);
        intent.putExtra("conversationId", getConversationId());
        intent.putExtra("type", 3);
        startActivity(intent);
    }

    private void onRetryJoinClick(View view) {
        chatPresenter.joinRoom(false);
    }

    private void onFullRoomRetry(IChatRoomSelectItem item, View view) {
        // The cast throws ClassCastException for any item that is not a CityChatRoomItem, so
        // onRoomFull must only receive city room items.
        CityChatRoomItem cityChatRoomItem = (CityChatRoomItem) item;
        chatPresenter.switchRoom(cityChatRoomItem);
    }

    private void closeActivity(View view) {
        finish();
    }

    @Override
    public void onRoomFull(IChatRoomSelectItem item) {
        // This dialog passes no cancel action, and its retry button switches to the item the user
        // chose.
        ChatRoomDialogHelper.showRetryDialog(
            this,
            "你选择的厅人数已满\n你可以再次尝试, 或选择其他的厅",
            getString(R.string.cancel),
            null,
            view -> onFullRoomRetry(item, view)
        );
    }

    @Override
    public RecyclerView getRecyclerView() {
        return ((ChatPanelBaseBinding) binding).messageList.getRefreshableView();
    }

    @Override
    public void initPresenter() {
        // Uses the adapter already built by the base class. Loading uses the code from
        // readIntentExtras, so that method must run before this one.
        chatPresenter = new CityChatRoomPresenter(this, messageAdapter);
        chatPresenter.loadCityChatRoom(cityCode);
        AchievementReporter.addAchievement("firstJoinChatGroup");
    }

    @Override
    public void initViews() {
        // The label shows the city name only when the extra was given. Pull-to-refresh is
        // disabled, and tapping the send container toggles the room selector.
        if (!TextUtils.isEmpty(cityName)) {
            ((ChatPanelBaseBinding) binding).sendText.setText(cityName);
        }
        ((ChatPanelBaseBinding) binding).moreAction.setFrom(ChatSendDynAvtEvent.FROM_CITY_ROOM_CHAT);
        ((ChatPanelBaseBinding) binding).messageList.setMode(PullToRefreshBase.Mode.DISABLED);
        ((ChatPanelBaseBinding) binding).sendContainer.setOnClickListener(this::toggleRoomSelector);
    }

    @Override
    public void readIntentExtras() {
        cityCode = getIntent().getStringExtra("cityCode");
        cityName = getIntent().getStringExtra("cityName");
        // Without a city code no room can be loaded, so the screen shows a toast and closes.
        if (TextUtils.isEmpty(cityCode)) {
            ToastUtil.show(this, "");
            finish();
        }
    }

    @Override
    public void sendVoiceMessage(RecordBean record) {
        ChatMessageBean messageBean = ChatMessageBean.makeSendCityChatRoomMessage(
            cityChatRoom.cityCode,
            cityChatRoom.cityChatRoomId,
            RecordBean.makeGameNativeContent(record),
            record
        );
        // The factory builds an ordinary city-room message with the record's native payload as
        // content, and the type is switched to VOICE afterwards.
        messageBean.contentType = "VOICE";
        chatPresenter.sendMessage(messageBean);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open room selector and consumes the key; otherwise the default
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (((ChatPanelBaseBinding) binding).chatRoomSelect.isShowing()) {
                hideRoomSelector();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toggleRoomSelector(View view) {
        if (((ChatPanelBaseBinding) binding).chatRoomSelect.isShowing()) {
            hideRoomSelector();
            return;
        }
        showRoomSelector();
    }

    public final void showRoomSelector() {
        // The keyboard is hidden before the selector lists the city's rooms, with the current room
        // passed in as the selection; a pick goes to onRoomSelected.
        KeyboardUtils.hideKeyboard(this);
        ChatRoomSelectWidget chatRoomSelect = ((ChatPanelBaseBinding) binding).chatRoomSelect;
        chatRoomSelect.show(cityChatRoom.items, cityChatRoom.getCurrentChatRoomItem(), this::onRoomSelected);
    }

    private void onRoomSelected(View view, int selectedIndex) {
        // selectedIndex indexes cityChatRoom.items directly. Picking the room already joined does
        // nothing, and any other room triggers a switch.
        CityChatRoomItem cityChatRoomItem = cityChatRoom.items.get(selectedIndex);
        if (!cityChatRoomItem.roomId.equals(cityChatRoom.cityChatRoomId)) {
            chatPresenter.switchRoom(cityChatRoomItem);
        }
    }

    public final void hideRoomSelector() {
        ((ChatPanelBaseBinding) binding).chatRoomSelect.hide();
    }

    @SuppressLint("")
    @Override
    public void onRoomJoined() {
        ((ChatPanelBaseBinding) binding).chatRoomSelect.setVisibility(View.GONE);
        // The selector is always hidden and onRoomLoaded always runs. The send container, hint and
        // pending-member flush apply only when the current item is found.
        CityChatRoomItem cityChatRoomItem = cityChatRoom.getCurrentChatRoomItem();
        if (cityChatRoomItem != null) {
            ((ChatPanelBaseBinding) binding).sendContainer.setVisibility(View.VISIBLE);
            ((ChatPanelBaseBinding) binding).hintText.setText(cityChatRoomItem.memberCount + "" + cityChatRoomItem.getName() + ")");
            if (pendingMembers.size() > 0) {
                cityChatRoomItem.addMembers(pendingMembers);
                pendingMembers.clear();
            }
        }
        chatPresenter.onRoomLoaded();
    }

    @Override
    public void onDataLoaded(Object data) {
        // Only CityChatRoom payloads are handled. Each one replaces the stored room, re-runs
        // onRoomJoined, shows the room notice and makes the emoji button visible.
        if (data instanceof CityChatRoom) {
            cityChatRoom = (CityChatRoom) data;
            onRoomJoined();
            ChatGroupNoticeWidget groupNotice = ((ChatPanelBaseBinding) binding).groupNotice;
            groupNotice.showNotice(
                cityChatRoom.cityCode,
                "CITY_ROOM_CHAT",
                cityChatRoom.notice
            );
            ((ChatPanelBaseBinding) binding).emojiImage.setVisibility(View.VISIBLE);
            long conversationId = getConversationId();
            // -1 means there is no conversation to update; otherwise the conversation takes the
            // room's city name and notice.
            if (conversationId != -1) {
                ChatConversationManager.getInstance().updateConversationById(conversationId, cityChatRoom.cityName, null, cityChatRoom.notice);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CityChatRoomMessageEvent event) {
        ChatMessageBean messageBean = event.messageBean;
        // Events without a message bean are dropped.
        if (messageBean != null) {
            chatPresenter.addReceivedMessage(messageBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CityChatGmEvent event) {
        // Warning-type GM texts appear in a dialog, and all others appear as a toast.
        if (event.isWarningType()) {
            ChatRoomDialogHelper.showMessageDialog(this, event.getText());
        } else {
            ToastUtil.show(this, event.getText());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatSendDynAvtEvent event) {
        // Only events from the city-room source flush the queue held by LoginHelper; each queued
        // message is sent in order, then the queue is cleared.
        if (LoginHelper.hasPendingMessages() && event.from == ChatSendDynAvtEvent.FROM_CITY_ROOM_CHAT) {
            for (MessageBean m : LoginHelper.getPendingMessages()) {
                chatPresenter.sendDynamicMessage(m);
            }
            LoginHelper.clearPendingMessages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ForwardMessageEvent event) {
        ChatMessageBean messageBean = event.messageBean;
        if (messageBean != null) {
            chatPresenter.forwardMessage(messageBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatRoomServiceLoginEvent event) {
        if (chatPresenter != null) {
            // Re-joins with the flag true after the chat service reports a login.
            chatPresenter.joinRoom(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CityChatRefreshMemberEvent event) {
        AppLog.logDebugScoped("ChatActivity", "(CityChatRefreshMemberEvent == ");
        List<GameRoleBean> members = event.members;
        // A null or empty member list is ignored.
        if (members == null || members.isEmpty()) {
            return;
        }
        AppLog.logDebugScoped("ChatActivity", members.toString());
        // Members go straight to the current room item when both the room and the item exist;
        // otherwise they wait in pendingMembers.
        if (cityChatRoom != null) {
            CityChatRoomItem cityChatRoomItem = cityChatRoom.getCurrentChatRoomItem();
            if (cityChatRoomItem != null) {
                cityChatRoomItem.addMembers(members);
            } else {
                pendingMembers.addAll(members);
            }
        } else {
            pendingMembers.addAll(members);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatRoomExitEvent event) {
        // The conversation is deleted on the chat scheduler with no result handlers, and finish
        // runs at once without waiting for the deletion.
        ChatConversationManager.getInstance().deleteConversation(conversation).subscribeOn(RxUtils.getChatScheduler()).observeOn(
            AndroidSchedulers.mainThread()).subscribe();
        finish();
    }
}

/*
 * Backs the settings page of the channel room that ChatRoomRepository.currentRoom holds when the
 * presenter is built. Through the ChatRoomEntryView methods, removeRoom loads the sub-room shown,
 * updateRoom pins or unpins its conversation, and refresh exits the channel; getName and getRoomId
 * give the title and the notice text. The view is the activity itself cast to ChatRoomStatusView.
 * Its setLoading receives the pin state, and showEmpty is called once the sub-room has loaded.
 */
package app.module.social.chatroom.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;

import app.chat.data.ChatConversationManager;
import app.chatroom.repo.ChatRoomRepository;
import app.chatroom.view.ChatRoomEntryView;
import app.chatroom.view.ChatRoomStatusView;
import app.event.EventBus;
import app.logging.AppLog;
import app.ui.toast.ToastUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import jalrotro.module.social.chatroom.bean.ChatRoom;
import jalrotro.module.social.chatroom.bean.ChatRoomItem;
import jalrotro.module.social.chatroom.event.ChatRoomExitEvent;

/**
 * Settings of the channel room the user is in (ChatRoomRepository.currentRoom): loads the
 * current sub-room with its members, pins the conversation, and exits the room.
 */
public class ChatRoomSettingPresenter implements ChatRoomEntryView {
    private static final String TAG = "ChatRoomSettingPresenter";
    public final Activity activity;
    public final ChatRoomStatusView view;
    /**
     * Read once, at construction, so a later change to currentRoom is not seen here. It may be
     * null, which removeRoom checks.
     */
    public final ChatRoom chatRoom = ChatRoomRepository.currentRoom;
    /**
     * Null until removeRoom's request returns.
     */
    public ChatRoomItem room;

    public ChatRoomSettingPresenter(Activity activity) {
        this.activity = activity;
        // The activity must implement ChatRoomStatusView, or this cast throws.
        this.view = (ChatRoomStatusView) activity;
    }

    public ChatRoomItem getRoom() {
        return room;
    }

    @Override
    public String getName() {
        return chatRoom.name;
    }

    /**
     * The notice of the current sub-room, else the channel's.
     */
    @Override
    public String getRoomId() {
        // Example: a sub-room with notice A gives A; with no sub-room, or a sub-room whose notice
        // is null, the channel's notice is used.
        return room != null && room.notice != null ? room.notice : chatRoom.notice;
    }

    /**
     * Exits the current sub-room; the room page closes on ChatRoomExitEvent.
     */
    @SuppressLint("CheckResult")
    @Override
    public void refresh() {
        // The exit is keyed by the channel's chatRoomId, the same id removeRoom loads from.
        ChatRoomRepository.exitChatRoom(chatRoom.chatRoomRole.chatRoomId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isOk()) {
                        // Cleared before the event is posted, so listeners see no current room.
                        ChatRoomRepository.currentRoom = null;
                        EventBus.post(new ChatRoomExitEvent());
                        activity.finish();
                    } else {
                        // On failure the page stays open and shows the server's message.
                        ToastUtil.show(activity, result.message);
                    }
                }, e -> AppLog.logErrorTrace(TAG, e));
    }

    /**
     * Loads the current sub-room with its members, then shows the page.
     */
    @SuppressLint("CheckResult")
    @Override
    public void removeRoom(long conversationId) {
        // Without a room or a role there is nothing to show, so the page closes.
        if (chatRoom == null || chatRoom.chatRoomRole == null) {
            activity.finish();
            return;
        }
        // The pin switch is set at once from the manager, before the network request.
        view.setLoading(ChatConversationManager.getInstance().isTop(conversationId));
        ChatRoomRepository.getRoomItem(chatRoom.chatRoomRole.chatRoomId, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A failed request falls back to the sub-room stored on the channel, so the
                    // page is still shown.
                    room = result.isOk() ? result.item : chatRoom.getCurrentChatRoomItem();
                    view.showEmpty();
                }, e -> AppLog.logErrorTrace(TAG, e));
    }

    /**
     * Pins (top true) or unpins the room's conversation; the switch follows once it is stored.
     */
    @SuppressLint("CheckResult")
    @Override
    public void updateRoom(long conversationId, boolean top) {
        ChatConversationManager.getInstance().setTop(conversationId, top)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> {
                    // The switch moves only once the manager reports the change done; a false
                    // result leaves it as it was.
                    if (done) view.setLoading(top);
                }, e -> AppLog.logErrorTrace(TAG, e));
    }
}

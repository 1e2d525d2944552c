/*
 * Backs the settings page of the city room the user has joined. removeRoom must run first: it
 * reads CityChatRoomRepository.currentCityRoom into room, closes the page if there is none, and
 * shows the pin state. getName, getRoomId and refresh all read room after that. updateRoom pins or
 * unpins the conversation, and refresh leaves the room and clears the shared current room.
 */
package app.module.social.chatroom.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;

import app.chat.data.ChatConversationManager;
import app.chatroom.repo.CityChatRoomRepository;
import app.chatroom.view.ChatRoomEntryView;
import app.chatroom.view.ChatRoomStatusView;
import app.event.EventBus;
import app.logging.AppLog;
import app.social.im.chatroom.service.city.CityChatService;
import app.ui.toast.ToastUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import jalrotro.module.social.chatroom.bean.CityChatRoom;
import jalrotro.module.social.chatroom.event.ChatRoomExitEvent;

/**
 * Settings of the joined city room (CityChatRoomRepository.currentCityRoom): pins the
 * conversation and exits the room, which also stops the room's socket service.
 */
public class CityChatRoomSettingPresenter implements ChatRoomEntryView {
    private static final String TAG = "CityChatRoomSettingPresenter";
    public final Activity activity;
    public final ChatRoomStatusView view;
    /**
     * Null until removeRoom runs; each call to removeRoom sets it again from the repository.
     */
    public CityChatRoom room;

    public CityChatRoomSettingPresenter(Activity activity) {
        this.activity = activity;
        this.view = (ChatRoomStatusView) activity;
    }

    @Override
    public String getName() {
        return room.cityName;
    }

    /**
     * The room's notice.
     */
    @Override
    public String getRoomId() {
        return room.notice;
    }

    /**
     * Exits the city room; the room page closes on ChatRoomExitEvent.
     */
    @SuppressLint("CheckResult")
    @Override
    public void refresh() {
        // Exits by the id of the room joined last, which CityChatRoomPresenter stores when a join
        // succeeds.
        CityChatRoomRepository.exitCityChatRoom(room.cityChatRoomId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isOk()) {
                        // The current room is cleared and the service stopped before the event is
                        // posted.
                        CityChatRoomRepository.currentCityRoom = null;
                        CityChatService.getInstance().stop();
                        EventBus.post(new ChatRoomExitEvent());
                        activity.finish();
                    } else {
                        // On failure the page stays open and shows the server's message.
                        ToastUtil.show(activity, result.message);
                    }
                }, e -> AppLog.logErrorTrace(TAG, e));
    }

    @Override
    public void removeRoom(long conversationId) {
        room = CityChatRoomRepository.currentCityRoom;
        if (room == null) {
            activity.finish();
            return;
        }
        // No request is needed: the pin state comes from the manager and the page is shown at
        // once.
        view.setLoading(ChatConversationManager.getInstance().isTop(conversationId));
        view.showEmpty();
    }

    @SuppressLint("CheckResult")
    @Override
    public void updateRoom(long conversationId, boolean top) {
        ChatConversationManager.getInstance().setTop(conversationId, top)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> {
                    // The switch moves only when the manager reports done; otherwise it stays as
                    // it was.
                    if (done) view.setLoading(top);
                }, e -> AppLog.logErrorTrace(TAG, e));
    }
}

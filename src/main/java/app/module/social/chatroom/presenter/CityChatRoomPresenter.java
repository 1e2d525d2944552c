/*
 * Runs the city chat room screen on top of ChatBasePresenter. The steps run in this order:
 * loadCityChatRoom, then onCityRoomLoaded (which may first ask to leave another city's room), then
 * joinRoom for the city group, then onCityGroupJoined, then enterRoom, which joins the room, marks
 * it current and starts CityChatService, then loadNotice, which hands the room to the view.
 * switchRoom reuses enterRoom for another room of the same city. The field room is the shared
 * state: each step reads it or updates its cityChatRoomId, and it also filters incoming messages
 * and addresses outgoing ones.
 */
package app.module.social.chatroom.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.chat.adapter.BaseChatAdapter;
import app.chat.emotion.ChatBasePresenter;
import app.chatroom.helper.ChatRoomDialogHelper;
import app.chatroom.helper.ChatRoomMessageCache;
import app.chatroom.repo.CityChatRoomRepository;
import app.chatroom.view.ChatRoomView;
import app.logging.AppLog;
import app.social.im.chatroom.service.city.CityChatService;
import app.ui.toast.ToastUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import jalrotro.component.common.http.result.ItemResult;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chatroom.bean.CityChatRoom;
import jalrotro.module.social.chatroom.bean.CityChatRoomItem;

/**
 * 同城聊天室: loads the city's room, joins the city group and one of its rooms (只能同时加入一个
 * 同城聊天室), starts the socket service that brings the room's messages, and switches rooms.
 */
public class CityChatRoomPresenter extends ChatBasePresenter {
    private static final String TAG = "CityChatRoomPresenter";
    public final Activity activity;
    public final ChatRoomView view;
    /**
     * Null until the city room loads; joinRoom does nothing before that.
     */
    public CityChatRoom room;

    public CityChatRoomPresenter(Activity activity, BaseChatAdapter adapter) {
        super(activity, adapter);
        this.activity = activity;
        this.view = (ChatRoomView) activity;
    }

    @SuppressLint("CheckResult")
    public void loadCityChatRoom(String cityCode) {
        CityChatRoomRepository.getCityChatRoom(cityCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCityRoomLoaded, e -> AppLog.logErrorTrace(TAG, e));
    }

    private void onCityRoomLoaded(CityChatRoom cityChatRoom) {
        room = cityChatRoom;
        CityChatRoom current = CityChatRoomRepository.currentCityRoom;
        // Only one city room can be joined at a time, so a current room of a different city must
        // be left first; the same city, or no current room, joins straight away.
        if (current != null && !TextUtils.equals(current.cityCode, cityChatRoom.cityCode)) {
            ChatRoomDialogHelper.showJoinCityDialog(activity, current, v -> {
                // The exit result is only logged, and joining does not wait for it.
                CityChatRoomRepository.exitCityChatRoom(current.cityChatRoomId)
                        .subscribe(r -> AppLog.logDebugScoped(TAG, "exit " + current.cityCode), e -> AppLog.logErrorTrace(TAG, e));
                // Runs from the dialog's callback, not at once.
                joinRoom(false);
            });
        } else {
            joinRoom(false);
        }
    }

    /**
     * Joins the city group, which answers the room to enter, then that room. relogin is set when
     * the socket service has logged in again: the room is joined once more for the new connection
     * and the page is left as it is.
     */
    @SuppressLint("CheckResult")
    public void joinRoom(boolean relogin) {
        if (room == null) {
            return;
        }
        // On relogin only the known room is joined again; the group join and the page update are
        // skipped.
        if (relogin) {
            CityChatRoomRepository.joinChatRoom(room.cityChatRoomId)
                    .subscribe(r -> AppLog.logDebugScoped(TAG, "rejoin " + r.code), e -> AppLog.logErrorTrace(TAG, e));
            return;
        }
        // A first join goes through the city group, whose answer may name a different room id.
        CityChatRoomRepository.joinCityChatRoom(room)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCityGroupJoined, e -> AppLog.logErrorTrace(TAG, e));
    }

    private void onCityGroupJoined(ItemResult<String> result) {
        if (result.isOk()) {
            // An empty item keeps the room id already held.
            if (!TextUtils.isEmpty(result.item)) {
                room.cityChatRoomId = result.item;
            }
            // getCurrentChatRoomItem gives the sub-room to enter; if it is null, enterRoom uses
            // cityChatRoomId instead.
            enterRoom(room.getCurrentChatRoomItem(), false);
        } else if (result.code == 504) {
            view.showRoomFullDialog();
        } else if (!TextUtils.isEmpty(result.message)) {
            ToastUtil.show(context, result.message);
        }
    }

    public void switchRoom(CityChatRoomItem item) {
        enterRoom(item, true);
    }

    @SuppressLint("CheckResult")
    private void enterRoom(CityChatRoomItem item, boolean switching) {
        // Example: switching to an item with roomId r2 joins r2, while a null item joins the
        // current cityChatRoomId again.
        String roomId = item != null ? item.roomId : room.cityChatRoomId;
        CityChatRoomRepository.joinChatRoom(roomId)
                .subscribe(result -> {
                    if (result.isOk()) {
                        // The id is stored only after the join succeeds, so a failed switch leaves
                        // the current room unchanged.
                        room.cityChatRoomId = roomId;
                        // Both CityChatRoomSettingPresenter and the next onCityRoomLoaded read
                        // this shared field.
                        CityChatRoomRepository.currentCityRoom = room;
                        // Started after every successful join, switches included.
                        CityChatService.getInstance().start(context);
                        // A switch shows the new room at once; a first entry loads the notice
                        // first.
                        if (switching) {
                            view.onDataLoaded(room);
                        } else {
                            loadNotice();
                        }
                    } else if (result.code == 504) {
                        // A full room during a switch reports which item failed; a full room on
                        // first entry shows the dialog.
                        if (switching) {
                            view.onRoomFull(item);
                        } else {
                            view.showRoomFullDialog();
                        }
                    } else if (!TextUtils.isEmpty(result.message)) {
                        ToastUtil.show(context, result.message);
                    }
                }, e -> AppLog.logErrorTrace(TAG, e));
    }

    @SuppressLint("CheckResult")
    private void loadNotice() {
        CityChatRoomRepository.getCityChatNotice(room)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notice -> {
                    room.notice = notice.notify;
                    view.onDataLoaded(room);
                }, e -> view.onDataLoaded(room));
    }

    /**
     * Shows the messages the service has kept for the current room.
     */
    public void onRoomLoaded() {
        // The cache is keyed by city code and room id, so only the current room's messages come
        // back.
        List<ChatMessageBean> messages = ChatRoomMessageCache.getInstance().getMessages(room.cityCode, room.cityChatRoomId);
        // Cleared first, so a room with no cached messages shows an empty list rather than the
        // previous room's messages.
        adapter.clearMessages();
        if (messages != null && !messages.isEmpty()) {
            adapter.prependMessages(messages);
            scrollToBottom();
        }
    }

    @Override
    public boolean isCurrentChatMessage(ChatMessageBean message) {
        // A city room message must match both the city code, carried as chatGroupId, and the room
        // id.
        return room != null && ChatMessageBean.MESSAGE_TYPE_CITY_ROOM_CHAT.equals(message.msgType)
                && TextUtils.equals(room.cityCode, message.chatGroupId)
                && TextUtils.equals(room.cityChatRoomId, message.chatRoomId);
    }

    @Override
    public ChatMessageBean buildSendMessage(String text) {
        // Needs room to be loaded; the message is addressed by city code and current room id.
        return ChatMessageBean.makeSendCityChatRoomMessage(room.cityCode, room.cityChatRoomId, text, null);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return view.getRecyclerView();
    }

    @Override
    public String getChatTitle() {
        // The title stays empty until the city room loads.
        return room == null ? "" : room.cityName;
    }
}

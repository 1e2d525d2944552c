/*
 * A single instance drives one reusable ChatRoomConnection. start resolves the push host and
 * observes the result on the main thread, every connect attempt runs on a one-thread executor, and
 * the connection answers through onConnected and onReceive. address and connection are shared by
 * start and connect, and connect does nothing until start has set both.
 */
package app.social.im.chatroom.service.city;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.chat.util.AppConfig;
import app.chat.util.NgPushHostCache;
import app.chatroom.net.ChatRoomConnection;
import app.chatroom.net.client.ChatRoomClient;
import app.chatroom.net.device.DeviceIdProvider;
import app.chatroom.net.protocol.ChatProtocol;
import app.chatroom.repo.CityChatRoomRepository;
import app.event.EventBus;
import app.logging.AppLog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import jalrotro.module.social.chatroom.bean.CityChatRoom;
import jalrotro.module.social.chatroom.event.ChatRoomServiceLoginEvent;
import jalrotro.module.social.chatroom.event.CityChatRoomNotifyMessageEvent;
import jalrotro.module.social.chatroom.netcore.utils.CityChatRoomMessageImpl;

/**
 * The city chat room's socket: connects to the push host of the joined city room (found by its
 * uqId), logs in with the device id, and posts the room's notifications as
 * CityChatRoomNotifyMessageEvent. A successful login posts ChatRoomServiceLoginEvent, upon which
 * the room page joins again so the server binds the room to this connection.
 */
public class CityChatService implements ChatRoomClient {
    private static final String TAG = "MhChatRoom_Service";
    private static final CityChatService INSTANCE = new CityChatService();

    /**
     * One thread, so connect attempts run one after another and off the main thread. getExecutor
     * returns this same executor.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private ChatRoomConnection connection;
    private String address;

    public static CityChatService getInstance() {
        return INSTANCE;
    }

    /**
     * Connects when a city room is joined and no connection is up; otherwise does nothing.
     */
    public void start(Context context) {
        CityChatRoom room = CityChatRoomRepository.currentCityRoom;
        // Returns at once when no city room is joined or the connection is already up.
        if (room == null || (connection != null && connection.connected)) {
            return;
        }
        NgPushHostCache.getNgPushHost(room.uqId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(host -> {
                    // A host that already names a port is used as it is. Otherwise the room's
                    // upPort is appended, so "chat" with upPort 6000 becomes "chat:6000".
                    address = host.host.contains(":") ? host.host : host.host + ":" + room.upPort;
                    if (connection == null) {
                        // Created once and reused, so later starts only enable it again and
                        // reconnect.
                        connection = new ChatRoomConnection(this);
                    }
                    connection.setEnable(true);
                    connect(true);
                }, throwable -> AppLog.logError(TAG, "no push host: " + throwable.getMessage()));
    }

    public void stop() {
        if (connection != null) {
            connection.stop();
        }
    }

    @Override
    public void connect(boolean first) {
        if (connection != null && address != null) {
            executor.execute(() -> connection.connectAuto(address));
        }
    }

    @Override
    public Executor getExecutor() {
        return executor;
    }

    @Override
    public void onConnected() {
        JSONObject login = new JSONObject();
        try {
            login.put("deviceId", DeviceIdProvider.getInstance().getDeviceId());
            login.put("token", AppConfig.getToken());
            CityChatRoom room = CityChatRoomRepository.currentCityRoom;
            // If the room has been left since start, an empty uqId is sent.
            login.put("uqId", room == null ? "" : room.uqId);
        } catch (JSONException ignored) {
        }
        connection.sendData(ChatProtocol.CMD_LOGIN, new ChatProtocol.Message(login.toString()));
    }

    @Override
    public void onReceive(ChatProtocol.Packet packet) {
        try {
            JSONObject body = new JSONObject(packet.body);
            if (packet.cmdType == ChatProtocol.CMD_LOGIN_RESULT) {
                // Only code 200 posts the login event. Any other result is dropped without a log
                // entry.
                if (body.optInt("code") == 200) {
                    EventBus.post(new ChatRoomServiceLoginEvent());
                }
            } else if (packet.cmdType == ChatProtocol.CMD_NOTIFY) {
                // The opt getters give "" or 0 for missing fields, so a partial notification is
                // still posted.
                EventBus.post(new CityChatRoomNotifyMessageEvent(new CityChatRoomMessageImpl(
                        body.optString("title"), body.optString("content"), body.optString("ext"),
                        body.optInt("notifyId"), body.optString("reqId"), body.optLong("time"),
                        body.optString("packageName"))));
            }
        } catch (JSONException e) {
            // A body that is not JSON is logged and dropped. Commands other than the two above are
            // ignored without a log entry.
            AppLog.logError(TAG, "bad packet: " + e.getMessage());
        }
    }
}

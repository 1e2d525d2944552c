/*
 * Fires an HTTP heartbeat carrying the current token and device udid on the io scheduler and
 * discards the result. ChatRoomConnection calls it when its heartbeat starts and on every tick.
 */
package app.chatroom.net;

import android.annotation.SuppressLint;

import io.reactivex.schedulers.Schedulers;

import app.net.api.RoleApi;
import app.chat.util.AppConfig;
import app.logging.AppLog;
import app.net.retrofit.RetrofitManager;
import app.util.AppState;
import app.util2.DeviceUtil2;

// 聊天室心跳服务类
public class ChatRoomHeartbeat {

    @SuppressLint("CheckResult")
    public static void sendHeartbeat() {
        AppLog.logDebugScoped("MhChatRoom_", "Heartbeat post");
        RetrofitManager.create2(AppConfig.getRetrofitConfig(), RoleApi.class).sendHeartbeat
                (AppConfig.getToken(), DeviceUtil2.getUdid(AppState.getApplication())).subscribeOn
                (Schedulers.io()).subscribe();
    }
}

/*
 * Connects the push SDK to the app's navigation. initPush starts the SDK on a background thread
 * and reports success or failure through a callback. handleNgPushMsg pulls a JSON payload out of
 * an incoming intent, parses it into NgPushExtBean, and routes by its type to a screen, an
 * external app launch or an event bus post. scheduleAlarm wraps the SDK's native alarm calls for
 * one-shot local reminders, which NotificationPermission uses. getContext falls back to the SDK's
 * context when AppState has none.
 */
package app.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.push.utils.NotifyMessage;
import com.netease.pushclient.NativePushManager;
import com.netease.pushclient.PushManager;

import app.util.AppState;
import app.common.gate.ActionGate;
import app.event.EventBus;
import app.logging.AppLog;
import app.util2.GsonUtil2;
import app.util2.UrlUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import app.chat.util.AccountUtil;
import app.chat.util.GameRoleHelper;

import java.util.Calendar;

import org.json.JSONObject;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.event.PushChatMsgEvent;
import jalrotro.component.push.NgPushExtBean;

public class PushHelper {
    public static Context getContext() {
        Context ctx = AppState.getContext();
        if (ctx == null) {
            ctx = com.netease.pushclient.PushManager.getContext();
        }
        return ctx;
    }

    public static void handleNgPushMsg(Intent intent) {
        AppLog.logDebugScoped("NGPush_NgPushHelper", "handleNgPushMsg");
        NotifyMessage notifyMessage = null;
        String ext = "";
        notifyMessage = NotifyMessage.getFrom(intent);
        // The payload is looked up in order: the message's ext, then the intent's "ext" extra,
        // then the message's pass-through JSON; the first non-empty one wins.
        if (notifyMessage != null) {
            ext = notifyMessage.getExt();
            AppLog.logDebugScoped("NGPush_NgPushHelper", "getExt = " + ext);
        }

        if (TextUtils.isEmpty(ext)) {
            ext = intent.getStringExtra("ext");
            AppLog.logDebugScoped("NGPush_NgPushHelper", "getStringExtra = " + ext);
        }

        if (notifyMessage != null && TextUtils.isEmpty(ext)) {
            ext = notifyMessage.getPassJsonString();
            AppLog.logDebugScoped("NGPush_NgPushHelper", "getPassJsonString = " + ext);
        }

        // With no payload from any source there is nothing to route.
        if (TextUtils.isEmpty(ext)) {
            return;
        }

        NgPushExtBean pushExtBean = GsonUtil2.fromJson(ext, NgPushExtBean.class);
        AppLog.logDebugScoped("NGPush_NgPushHelper", pushExtBean == null ? "null NgPushExtBean" : pushExtBean.toString());
        // A payload that fails to parse or has no type is dropped without navigation.
        if (pushExtBean == null || TextUtils.isEmpty(pushExtBean.type)) {
            return;
        }

        switch (pushExtBean.type) {
            // All three interaction types open the same unread list.
            case "TOPIC_ADD_COMMENT": // 评论“我”的
            case "TOPIC_AT_UIDS": // 提到“我”的
            case "TOPIC_ADD_LIKE": // 赞了“我”的内容
                ARouter.getInstance().build("/social/dynamicmh/DynamicUnread").navigation();
                break;
            case "DYNAMIC":
                // For DYNAMIC the data field is used as the message id; when it is empty, nothing
                // opens.
                if (!TextUtils.isEmpty(pushExtBean.data)) {
                    ARouter.getInstance().build("/social/dynamicmh/DynamicDetail")
                            .withString("intentMessageId", pushExtBean.data)
                            .withInt("intentFrom", 5)
                            .navigation();
                }
                break;
            case "TOPIC_FOCUS_USER": // 打开目标用户的关注与粉丝列表
                try {
                    // The detail field must be JSON holding "targetTpuid"; any exception, such as
                    // a JSONException for a missing key, is caught and logged, and nothing opens.
                    JSONObject jsonObject = new JSONObject(pushExtBean.detail);
                    String targetTpuid = jsonObject.getString("targetTpuid");
                    GameRoleBean roleBean = GameRoleHelper.getCurrentRole();
                    // The current role bean is sent to the follow/fan screen with its tpuid
                    // replaced by the target's.
                    roleBean.tpuid = targetTpuid;
                    ARouter.getInstance().build("/social/dynamicmh/ZoneFollowAndFan")
                            .withSerializable("intentBean", roleBean)
                            .navigation();
                } catch (Exception exception) {
                    AppLog.logErrorTrace("NGPush_NgPushHelper", exception);
                }
                break;
            case "FORUM":
                // A valid URL opens in the web page; otherwise non-empty data is read as a numeric
                // thread id, so "12345" opens thread 12345.
                if (UrlUtils.isValidUrl(pushExtBean.data)) {
                    ARouter.getInstance().build("/common/Web")
                            .withString("url", pushExtBean.data).navigation();
                } else {
                    if (!TextUtils.isEmpty(pushExtBean.data)) {
                        ARouter.getInstance().build("/news/BbsThreadDetail").withInt("tid", Integer.parseInt(pushExtBean.data)).navigation();
                    }
                }
                break;
            case "CRONTAB":
                Context context = getContext();
                if (context == null) {
                    // This returns from the whole method; since nothing follows the switch, the
                    // effect is the same as a break.
                    return;
                }
                try {
                    // If that package has a launch intent, it is started only once the "open_ht"
                    // gate callback fires. Otherwise the in-app calendar opens, but only after the
                    // login check passes.
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.netease.mhxyhtb");
                    if (launchIntent != null) {
                        ActionGate.check("open_ht", result -> {
                            context.startActivity(launchIntent);
                            // Empties the incoming intent's "ext" extra after launching, so a
                            // later call with the same intent finds no payload in that extra.
                            intent.putExtra("ext", "");
                        });
                    } else {
                        if (AccountUtil.checkLoginAndNavigate(false)) {
                            ARouter.getInstance().build("/mine/Calendar").navigation();
                        }
                    }
                } catch (Exception e) {
                    AppLog.logErrorTrace("NGPush_NgPushHelper", e);
                }
                break;
            case "CHAT":
                // CHAT posts an empty event; the payload's fields are not passed on, and any
                // subscribers decide what to refresh.
                PushChatMsgEvent event = new PushChatMsgEvent();
                EventBus.getDefault().post(event);
                break;
            default:
                break;
        }

    }

    /**
     * Forwards permission results to the push SDK unchanged.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        com.netease.pushclient.PushManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public interface PushInitCallback {
        void onResult(boolean success);
    }

    public static void initPush(Context context, PushInitCallback callback) {
        // Init runs on a new thread, so the caller returns at once and learns the outcome only
        // through callback.
        Thread pushIniter = new Thread(() -> com.netease.pushclient.PushManager.init(context, new PushManager.PushManagerCallback() {
            @Override
            public void onInitFailed(String s) {
                AppLog.logError("NGPush_NgPushHelper", "onInitFailed:" + s);
                callback.onResult(false);
            }

            @Override
            public void onInitSuccess() {
                AppLog.logDebugScoped("NGPush_NgPushHelper", "onInitSuccess");
                // On success the service is started, the app lifecycle is hooked, and sound and
                // vibration are enabled before the device id is read.
                PushManager.startService();
                // This casts the global context to Application; it assumes AppState holds the
                // application context.
                PushManager.applicationLifeListen((Application) AppState.getContext());
                PushManager.enableSound(true);
                PushManager.enableVibrate(true);
                final String devId = PushManager.getDevId();
                AppLog.logDebugScoped("NGPush_NgPushHelper", "devId=" + devId);
                AppLog.logDebugScoped("NGPush_NgPushHelper", "roleId=" + GameRoleHelper.getCurrentRole().roleId);
                AppLog.logDebugScoped("NGPush_NgPushHelper", "server=" + GameRoleHelper.getCurrentRole().server);

                // The SDK device id is stored through setServerId before success is reported.
                AppState.setServerId(devId);
                callback.onResult(true);
            }
        }));
        pushIniter.start();
    }


    /**
     * Runs three steps in order: create the alarm, set its one-time trigger, then start it. The
     * first step that fails is logged and ends the call, and the caller gets no result.
     */
    public static void scheduleAlarm(String alarmId, String title, String content, String extra, Calendar calendar) {
        AppLog.logDebugScoped("NGPush_NgPushHelper", "nativePushSample");
        if (!NativePushManager.newAlarm(alarmId, title, content, extra)) {
            AppLog.logDebugScoped("NGPush_NgPushHelper", "nativePushSample newAlarm err");
            return;
        }
        // The SDK takes seconds, so milliseconds are divided by 1000; 1,700,000,000,500 ms becomes
        // 1,700,000,000.
        if (!NativePushManager.setOnceUnixtime(alarmId, calendar.getTimeInMillis() / 1000)) {
            AppLog.logDebugScoped("NGPush_NgPushHelper", "nativePushSample setAlarmTime err");
            return;
        }
        if (!NativePushManager.startAlarm(alarmId)) {
            AppLog.logDebugScoped("NGPush_NgPushHelper", "nativePushSample startAlarm err");
            return;
        }
    }

}

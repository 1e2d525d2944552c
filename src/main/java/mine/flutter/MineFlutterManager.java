/*
 * Manages one shared Flutter engine for the "mine" screen, the method channel on it, and the
 * user-info JSON sent to Dart, all held in static fields. initEngine creates the engine under the
 * cache key "mineEntry" and attaches the channel. Dart's getInitData call builds and caches the
 * JSON, then sets initDataRequested. Only after that does updateLoginUserInfo push fresh JSON back
 * through "updateUserInfo". The other channel methods open native screens or post red-dot events.
 * release destroys the engine and resets the engine, the channel and the flag, so the next
 * initEngine builds everything again.
 */
package mine.flutter;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import app.util.AppState;
import app.flutter.FlutterChannels;
import app.common.router.MineNavigator;
import app.chat.util.AccountUtil;
import app.chat.util.GameRoleHelper;
import app.util.ServerNameHelper;
import app.logging.AppLog;
import app.util2.PersonalInfoModel;
import app.util2.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.event.MineRedPointEvent;
import jalrotro.module.mine.activity.SettingActivity;

public class MineFlutterManager {
    /**
     * Null until setupChannel runs; updateLoginUserInfo invokes it once initDataRequested is true.
     */
    public static MethodChannel channel;
    public static FlutterEngine engine;
    /**
     * Cached JSON, or "" when there is no game role; filled lazily by getInitData and overwritten
     * on every updateLoginUserInfo.
     */
    public static String userInfoJson;
    /**
     * Becomes true only after getInitData has been answered, and gates the pushes in
     * updateLoginUserInfo.
     */
    public static boolean initDataRequested;

    public static void release() {
        if (engine != null) {
            engine.destroy();
            // The same key is passed to createEngine and used by MineFragment to look up its
            // cached engine.
            FlutterEngineCache.getInstance().remove("mineEntry");
            engine = null;
            channel = null;
            initDataRequested = false;
        }
    }

    public static void initEngine() {
        // An existing engine is reused, so repeated attaches share one engine and one channel.
        if (engine != null) {
            return;
        }
        engine = FlutterChannels.createEngine(AppState.getApplication(), "mineEntry");
        setupChannel(engine);
    }

    /**
     * The channel is created once per engine; release() clears it, so a later engine gets its
     * own channel.
     */
    public static void setupChannel(FlutterEngine engine) {
        // When a channel already exists, the engine argument is ignored.
        if (channel != null) {
            return;
        }
        channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "xyqhelper.flutter/mine");
        // Only getInitData and unrecognised methods reply through result; the navigation and
        // red-dot branches send no reply value.
        channel.setMethodCallHandler((call, result) -> {
            AppLog.logDebugScoped("Flutter-AD", "onMethodCall : " + call.method);
            AppLog.logDebugScoped("Flutter-AD", "arguments : " + call.arguments);
            String method = call.method;
            if (method.equals("getInitData")) {
                // Reuses JSON already cached by an earlier updateLoginUserInfo; builds it only
                // when none exists.
                if (userInfoJson == null) {
                    userInfoJson = buildUserInfoJson();
                }

                AppLog.logDebugScoped("Flutter-AD", "loginUserInfo : " + userInfoJson);
                Map<String, Object> map = new HashMap<>();
                // Tells the Dart side whether to log, following AppLog.debugEnabled.
                map.put("is_print_log", AppLog.debugEnabled);
                map.put("userInfo", userInfoJson);
                result.success(map);
                //初始化数据，回调过后，才开始更新用户信息数据
                initDataRequested = true;
            } else if (method.equals("toMineItem")) {
                // A missing argument comes back as null and is passed to the navigator as is.
                String itemName = call.argument("itemName");
                String itemLink = call.argument("itemLink");
                String params = call.argument("params");
                MineNavigator.navigateToItem(AppState.getCurrentActivity(), itemName, itemLink, params);
            } else if (method.equals("toSetting")) {
                Intent intent = new Intent(AppState.getCurrentActivity(), SettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppState.getCurrentActivity().startActivity(intent);
            } else if (method.equals("login")) {
                //点击去登录
                AccountUtil.checkLoginAndNavigate(true);
            } else if (method.equals("toZone")) {
                // Opens the zone route with the current game role as a serializable extra and
                // intentFrom set to 2.
                ARouter.getInstance().build("/social/dynamicmh/Zone").withSerializable("intentTargetBean", GameRoleHelper.getGameRole()).withInt("intentFrom", 2).navigation();

            } else if (method.equals("toMyGrade")) {
                ARouter.getInstance().build("/mine/MyGrade").navigation();
            } else if (method.equals("clearRedPoint")) {
                // clearRedPoint and addRedPoint differ only in the show flag posted on the default
                // EventBus.
                MineRedPointEvent event = new MineRedPointEvent();
                event.show = false;
                EventBus.getDefault().post(event);
            } else if (method.equals("addRedPoint")) {
                MineRedPointEvent event = new MineRedPointEvent();
                event.show = true;
                EventBus.getDefault().post(event);
            } else {
                result.notImplemented();
            }

        });
    }


    /**
     * Returns "" rather than "{}" when there is no role. Example: server name "S1" and roleId
     * "123" give serverUid "S1 | 123"; an empty server name gives just "123". The custom avatar is
     * used when non-empty, otherwise the game avatar.
     */
    public static String buildUserInfoJson() {
        GameRoleBean gameRoleBean = GameRoleHelper.getGameRole();

        if (gameRoleBean == null) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();
        // Any exception is swallowed, and the object is returned with whatever fields were put
        // before the failure.
        try {
            String serverName = ServerNameHelper.resolveServerName(gameRoleBean.getServer());
            String serverUid;
            if (StringUtils.isNullOrEmpty(serverName)) {
                serverUid = gameRoleBean.roleId;
            } else {
                serverUid = serverName + " | " + gameRoleBean.roleId;
            }

            String avatarUrl = gameRoleBean.getCustomAvatar();
            jsonObject.put("avatar", TextUtils.isEmpty(avatarUrl) ? gameRoleBean.getGameAvatar() : avatarUrl);
            jsonObject.put("roleName", gameRoleBean.roleName);
            jsonObject.put("serverUid", serverUid);
            jsonObject.put("medal_icon_url", gameRoleBean.getMedalIconUrl());
            jsonObject.put("account", PersonalInfoModel.getCurrentAccount());
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }

    public static void updateLoginUserInfo() {
        AppLog.logDebugScoped("MineFlutterManager", "updateLoginUserInfo ,hasCallGetInitData =" + initDataRequested);
        // Always rebuilds and caches, even when nothing is pushed, so a later getInitData gets the
        // fresh value.
        String userInfoJson = buildUserInfoJson();
        MineFlutterManager.userInfoJson = userInfoJson;
        //如果初始化没有调用，那么就不要更新用户信息
        if (!initDataRequested) {
            return;
        }
        Map<String, Object> map = new HashMap<>(1);
        map.put("userInfo", userInfoJson);
        channel.invokeMethod("updateUserInfo", map);
        AppLog.logDebugScoped("MineFlutterManager", "updateUserInfo == " + userInfoJson);
    }
}

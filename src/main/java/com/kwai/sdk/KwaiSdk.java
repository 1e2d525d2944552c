/*
 * Static entry point the game calls. init validates the config, stores it in GlobalData2, starts
 * logging and activity tracking, and runs SdkInitializer once privacy consent exists. The other
 * methods forward to GlobalData2, the account and login managers, reporting, and PluginManager
 * plugins, so plugin-backed calls such as isLiving or share reach an EMPTY implementation when
 * that module is not packaged. init should run first, since the getters read back what it stored.
 */
package com.kwai.sdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.combus.analytics.ReporterManager;
import com.kwai.sdk.combus.init.KwaiInitListener;
import com.kwai.sdk.combus.init.SdkInitializer;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.subbus.account.AccountManager;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;
import com.kwai.sdk.subbus.gamelive.IGameLive;
import com.kwai.sdk.subbus.gamelive.ISysRecord;
import com.kwai.sdk.subbus.share.IShare;
import com.kwai.sdk.subbus.share.IShareCallback;

import java.io.File;
import java.util.Map;

/**
 * sdk对外入口
 */
public class KwaiSdk {
    private static final String TAG = "KwaiSdk";

    /**
     * The config itself must be non-null. A missing application, a missing app info or an empty
     * appId is reported through onError rather than thrown; with no listener the call returns
     * silently and nothing is set up.
     */
    public static void init(KwaiSdkInitConfig config) {
        KwaiInitListener listener = config.getInitListener();
        if (config.getApplication() == null || config.getAppInfo() == null
                || TextUtils.isEmpty(config.getAppInfo().getAppId())) {
            if (listener != null) {
                listener.onError("application and appId are required");
            }
            return;
        }
        // GlobalData2 is filled before the steps below, which read the privacy option and the app
        // id back from it.
        GlobalData2.init(config);
        Logger2.init(config.getApplication());
        ActivityLifecycleManager.getInstance().register(config.getApplication());
        // 游戏自己展示隐私弹框时，初始化即视为已同意
        if (!GlobalData2.useSdkPrivacyDialog()) {
            InnerSdk.setPrivacyAgree();
        }
        // Without consent this heavy initialization is skipped, yet onSuccess below is still
        // called, so success means configured, not fully initialized.
        if (InnerSdk.isAgreePrivacy()) {
            SdkInitializer.initialize(config.getApplication());
        }
        if (listener != null) {
            listener.onSuccess(GlobalData2.getAppId());
        }
    }

    public static Application getApplication() {
        return GlobalData2.getApplication();
    }

    public static String getAppId() {
        return GlobalData2.getAppId();
    }

    public static String getAppName() {
        return GlobalData2.getAppName();
    }

    public static int getGameLiveId() {
        return GlobalData2.getGameLiveId();
    }

    public static String getChannel() {
        return KwaiUtils.getChannelName();
    }

    public static String getGameId() {
        return AccountManager.getInstance().getGameId();
    }

    public static String getGameToken() {
        return AccountManager.getInstance().getGameToken();
    }

    /**
     * Answers from the login manager, while the game id and token above come from AccountManager;
     * these are two separate objects.
     */
    public static boolean isLoginSuccess() {
        return KwaiLoginManager.getInstance().isLoggedIn();
    }

    public static void addLoginStatusListener(ILoginStatusChangeListener listener) {
        KwaiLoginManager.getInstance().addLoginStatusListener(listener);
    }

    /**
     * 直播授权：已登录时打开快手授权页，未登录时通知直播模块失败
     */
    public static void liveAuth() {
        KwaiLoginManager.getInstance().showLoginView();
    }

    public static boolean isLiving() {
        return PluginManager.getPlugin(IGameLive.class).isLiving();
    }

    public static boolean isRecording() {
        return PluginManager.getPlugin(ISysRecord.class).isRecording();
    }

    public static void showUserCenter() {
        AccountManager.getInstance().openUserCenter(null);
    }

    public static void addShareListener(IShareCallback callback) {
        PluginManager.getPlugin(IShare.class).addShareListener(callback);
    }

    public static void share(Activity activity, File videoFile, String coverUrl, String description) {
        PluginManager.getPlugin(IShare.class).shareSingleVideo(activity, videoFile, coverUrl, description);
    }

    /**
     * @param level android.util.Log 的日志级别
     */
    public static void printlnLog(int level, String msg) {
        // No throwable is attached, and messages go out under the fixed tag KwaiSdk.
        Logger2.log(level, TAG, msg, null);
    }

    public static void report(String key, Map<String, String> params) {
        ReporterManager.getInstance().reportEvent(key, params);
    }
}

/*
 * Holds the SDK's process-wide state in static fields and exposes it through static calls. init
 * must run first: it stores the application context, the debug and tourist flags, and restores the
 * open service token and game token saved by earlier sessions. The installation checks and
 * createKwaiAPI call checkInitState and throw until that has happened. The login callbacks move
 * the shared state along: onOauthLogin stores the token, onGetGameToken persists the game token,
 * onLoginSuccessAndReport sets the login flag, and onLogoff clears all of these. Handlers are held
 * through weak references, and listeners sit in lists that reject null and duplicate entries.
 */
package com.kwai.opensdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.AppForegroundStatusTracker;
import com.kwai.common.KwaiOauthManager;
import com.kwai.common.LocalServerTimeManager;
import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.config.CommonConfigManager;
import com.kwai.common.internal.log.DebugLog;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.log.IDebugLog;
import com.kwai.common.internal.web.IWebViewClientProxy;
import com.kwai.common.live.ILiveInfoListener;
import com.kwai.common.live.IWatchLiveListener;
import com.kwai.common.login.GameToken;
import com.kwai.common.login.ILoginHandler;
import com.kwai.common.login.LoginResponse;
import com.kwai.common.plugins.router.KwaiUserDispatcher;
import com.kwai.common.utils.PreferenceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class KwaiAPIFactory {
    public static final String CHANNEL_NAME = "kwai";
    private static final String CLASS_IKWAIAPI = "com.kwai.opensdk.KwaiAPIV2";
    /**
     * Public and mutable; setWelcomeMessage writes it as is, with no checks.
     */
    public static String sWelcomeMessage = "";
    /**
     * Set to true only by onLoginSuccessAndReport and reset to false only by onLogoff.
     */
    private static boolean sLogin;
    /**
     * A CopyOnWriteArrayList lets callers iterate over a snapshot while listeners are added or
     * removed.
     */
    private static List<ILoginListener> clientLoginListenerList = new CopyOnWriteArrayList<>();
    /**
     * Weak references keep the factory from holding handlers alive, so a getter returns null once
     * the handler has been collected.
     */
    private static WeakReference<ILoginHandler> loginHandlerWeakReference;
    private static WeakReference<ILiveHandler> liveHandlerWeakReference;
    private static WeakReference<IBindHandler> bindHandlerWeakReference;
    /**
     * Unlike the login list, these are plain ArrayLists; only register and unregister are
     * synchronized.
     */
    private static List<IBindListener> clientBindListenerList = new ArrayList<>(1);

    private static List<ILiveInfoListener> clientLiveListenerList = new ArrayList<>(1);
    private static List<IWatchLiveListener> clientWatchListenerList = new ArrayList<>(1);

    private static boolean touristAllow;
    /**
     * Created lazily and cached by createKwaiAPI; it stays null if creation failed.
     */
    private static IKwaiAPI sIKwaiAPI;
    private static String openServiceToken;

    /**
     * Reads as true until init overwrites it with the caller's flag.
     */
    private static boolean debug = true;
    /**
     * Stays null until init runs, which is exactly the condition checkInitState tests.
     */
    private static Context context;

    private static final String TAG = "KwaiAPIFactory";

    // prohibit initialization
    private KwaiAPIFactory() {
    }

    /**
     * 获取当前全局配置的 Context.
     */
    public static Context getContext() {
        return context;
    }


    /**
     * 初始化开放平台服务.
     *
     * @param application context
     * @param appId       appId
     * @param debug       是否为调试模式
     */
    public static void init(Application application, String appId,
                            boolean isTouristAllow, boolean debug,
                            GlobalConfigListener configListener) {
        init(application, appId, isTouristAllow, debug, false, configListener);
    }

    public static void init(Application application, String appId,
                            boolean isTouristAllow, boolean debug, boolean booleanHasChange,
                            GlobalConfigListener configListener) {
        init(application, appId, isTouristAllow, debug, booleanHasChange, null, configListener);
    }

    public static void init(
            Application application,
            String appId,
            boolean isTouristAllow,
            boolean debug,
            boolean booleanHasChange,
            IDebugLog iDebugLog, GlobalConfigListener configListener) {

        // The two shorter overloads reach this point with a null log sink.
        DebugLog.setAppLog(iDebugLog);

        KwaiAPIFactory.debug = debug;
        KwaiAPIFactory.touristAllow = isTouristAllow;
        // Once this is set, checkInitState passes, and every later preference read and write uses
        // this context.
        KwaiAPIFactory.context = application.getApplicationContext();
        // Restores the token that onOauthLogin persisted under the "kwai" channel key in an
        // earlier session.
        openServiceToken = PreferenceUtil.getOpenSToken(context, CHANNEL_NAME);
        // Hands the game token saved by onGetGameToken to the dispatcher, so getGameToken and
        // isTouristLogin answer correctly right after a restart.
        KwaiUserDispatcher.getInstance().handleGameToken(
                PreferenceUtil.getGameToken(context, CHANNEL_NAME));
        CommonConfig.getInstance().setHasChange(booleanHasChange);

        // Registers the tracker with the application so it is notified of activity lifecycle
        // callbacks.
        application.registerActivityLifecycleCallbacks(AppForegroundStatusTracker.getInstance());

        LocalServerTimeManager.getInstance().init(application);
        CommonConfigManager.setGlobalConfigListener(configListener);
        PreferenceUtil.hotfixOldVersionRefreshToken(context, CHANNEL_NAME);
    }

    /**
     * 验证排期是否已经准备好。
     *
     * @return 返回验证结果；true：验证通过可以正常启动；false：验证不通过；
     */
    public static boolean validateApp() {
        checkInitState();
        return KwaiOauthManager.validateApp(context);
    }

    /**
     * 检测快手app安装情况.
     *
     * @return boolean 是否安装快手app
     */
    public static boolean isKwaiAppInstalled() {
        checkInitState();
        return KwaiOauthManager.isKwaiAppInstalled(context);
    }

    /**
     * 获取快手app支持开放平台的API级别.
     *
     * @return int
     */
    public static int getKwaiAppSupportAPILevel() {
        checkInitState();
        return KwaiOauthManager.getKwaiAppSupportAPILevel(context);
    }

    /**
     * 创建OpenApi操作主类.
     *
     * @return IKwaiAPI实例, 请确保你的手机已安装快手app且支持OpenApi
     */
    public static IKwaiAPI createKwaiAPI() {
        checkInitState();
        // The first call loads the class by name through reflection. If the class is missing,
        // cannot be instantiated, or is not an IKwaiAPI, the field stays null, null is returned,
        // and the next call tries again.
        if (sIKwaiAPI == null) {
            try {
                Class clazz = Class.forName(CLASS_IKWAIAPI);
                Object object = clazz.newInstance();
                if (object instanceof IKwaiAPI) {
                    sIKwaiAPI = (IKwaiAPI) object;
                    // Runs only once, when the instance is created, and receives the application
                    // context stored by init.
                    sIKwaiAPI.init(context);
                }
            } catch (Exception e) {
                // Failures are logged and swallowed instead of rethrown, so callers must check the
                // result for null.
                Flog.e(TAG, Log.getStackTraceString(e));
            }
        }

        return sIKwaiAPI;
    }

    /**
     * 获取appId.
     */
    public static String getAppId() {
        return CommonConfig.getInstance().getAppId();
    }

    /**
     * 绑定live服务主播的handler
     *
     * @param handler ILiveHandler对象
     */
    public static void setLiveHandler(ILiveHandler handler) {
        // Passing null clears the current reference rather than replacing it, so getLiveHandler
        // returns null afterwards.
        if (handler == null) {
            if (liveHandlerWeakReference != null) {
                liveHandlerWeakReference.clear();
            }
        } else {
            liveHandlerWeakReference = new WeakReference<>(handler);
        }
    }

    /**
     * 获取当前的live handler
     */
    public static ILiveHandler getLiveHandler() {
        return liveHandlerWeakReference != null ? liveHandlerWeakReference.get() : null;
    }

    /**
     * 绑定第三方登录
     *
     * @param handler .
     */
    public static void setLoginHandler(ILoginHandler handler) {
        // Works like setLiveHandler: null clears the reference, and anything else replaces it.
        if (handler == null) {
            if (loginHandlerWeakReference != null) {
                loginHandlerWeakReference.clear();
            }
        } else {
            loginHandlerWeakReference = new WeakReference<>(handler);
        }
    }

    /**
     * 获取当前的login handler.
     */
    public static ILoginHandler getLoginHandler() {
        return loginHandlerWeakReference != null ? loginHandlerWeakReference.get() : null;
    }


    /**
     * 设置第三方登录对应的handler
     */
    public static void setBindHandler(IBindHandler handler) {
        // Works the same way for the bind handler.
        if (handler == null) {
            if (bindHandlerWeakReference != null) {
                bindHandlerWeakReference.clear();
            }
        } else {
            bindHandlerWeakReference = new WeakReference<>(handler);
        }
    }

    /**
     * 获取第三方登录对应的handler
     */
    public static IBindHandler getBindHandler() {
        return bindHandlerWeakReference != null ? bindHandlerWeakReference.get() : null;
    }


    public static GameToken getGameToken() {
        return KwaiUserDispatcher.getInstance().getLoginGameToken();
    }

    public static void onOauthLogin(LoginResponse loginResponse) {
        // A null response is ignored. Otherwise the token is kept in memory and persisted together
        // with its secret, so init can restore it later.
        if (loginResponse != null) {
            KwaiAPIFactory.openServiceToken = loginResponse.getOpenSToken();
            PreferenceUtil.save(context, CHANNEL_NAME, loginResponse.getOpenSToken(),
                    loginResponse.getOpenSecret());
        }
    }

    public static void onLoginSuccessAndReport() {
        // Changes only the flag; tokens are left as they are.
        KwaiAPIFactory.sLogin = true;
    }

    public static void onLogoff() {
        // Undoes both init's restore and the login callbacks: it clears the in-memory token, the
        // dispatcher's user info and everything persisted under the channel key.
        KwaiAPIFactory.sLogin = false;
        openServiceToken = null;
        KwaiUserDispatcher.getInstance().cleanUserInfoWhenLogoff();
        PreferenceUtil.clear(context, CHANNEL_NAME);
    }

    public static void onGetGameToken(GameToken gameToken) {
        // Rejects null and incomplete tokens without storing anything; for example, a token with
        // an empty game id returns here.
        if (gameToken == null || TextUtils.isEmpty(gameToken.getGameToken()) || TextUtils
                .isEmpty(gameToken.getGameId())) {
            return;
        }
        KwaiUserDispatcher.getInstance().handleGameToken(gameToken);
        // The scope is set after the dispatcher receives the token but before saving, so the
        // persisted token carries the current login scope.
        gameToken.setScope(CommonConfig.getInstance().getLoginScope());
        PreferenceUtil.saveGameToken(context, gameToken, CHANNEL_NAME);
    }

    public static boolean isTouristLogin() {
        // Returns false when there is no token, and true when the token is marked tourist or
        // standalone.
        return KwaiUserDispatcher.getInstance().getLoginGameToken() != null && (
                KwaiUserDispatcher.getInstance().getLoginGameToken().isTourist()
                        || KwaiUserDispatcher.getInstance().getLoginGameToken().isStandAlone());
    }

    public static boolean isTouristAllow() {
        return touristAllow;
    }

    public static boolean isLogin() {
        return sLogin;
    }

    public static String getOpenServiceToken() {
        return openServiceToken;
    }

    public static boolean iSDebug() {
        return debug;
    }

    /**
     * Synchronized on the class, like the other register and unregister methods, so changes made
     * to a list at the same time are serialized.
     */
    public static synchronized void unRegisterLoginListener(ILoginListener listener) {
        if (listener == null) {
            return;
        }
        clientLoginListenerList.remove(listener);
    }

    public static synchronized void registerLoginListener(ILoginListener loginListener) {
        if (loginListener == null) {
            return;
        }
        // Repeated registration is ignored, so each listener appears in the list once.
        if (clientLoginListenerList.contains(loginListener)) {
            return;
        }
        clientLoginListenerList.add(loginListener);
    }

    /**
     * Returns the list itself rather than a copy, so callers see later registrations.
     */
    public static List<ILoginListener> getClientLoginListenerList() {
        return clientLoginListenerList;
    }

    public static synchronized void registerBindListener(IBindListener listener) {
        if (listener == null) {
            return;
        }
        if (clientBindListenerList.contains(listener)) {
            return;
        }
        clientBindListenerList.add(listener);
    }

    public static synchronized void unRegisterBindListener(IBindListener listener) {
        if (listener == null) {
            return;
        }

        clientBindListenerList.remove(listener);
    }

    /**
     * Also returns the stored list itself.
     */
    public static List<IBindListener> getClientBindListenerList() {
        return clientBindListenerList;
    }


    public static synchronized void registerLiveListener(ILiveInfoListener listener) {
        if (listener == null) {
            return;
        }
        if (clientLiveListenerList.contains(listener)) {
            return;
        }
        clientLiveListenerList.add(listener);
    }

    public static synchronized void unRegisterLiveListener(ILiveInfoListener listener) {
        if (listener == null) {
            return;
        }

        clientLiveListenerList.remove(listener);
    }

    /**
     * Also returns the stored list itself.
     */
    public static List<ILiveInfoListener> getLiveAccountListenerList() {
        return clientLiveListenerList;
    }


    public static synchronized void registerWatchLiveListener(IWatchLiveListener listener) {
        if (listener == null) {
            return;
        }
        if (clientWatchListenerList.contains(listener)) {
            return;
        }
        clientWatchListenerList.add(listener);
    }

    public static synchronized void unRegisterWatchLiveListener(IWatchLiveListener listener) {
        if (listener == null) {
            return;
        }

        clientWatchListenerList.remove(listener);
    }

    /**
     * Also returns the stored list itself.
     */
    public static List<IWatchLiveListener> getClientWatchListenerList() {
        return clientWatchListenerList;
    }

    /**
     * Throws when init has not run, because context is assigned only there.
     */
    private static void checkInitState() {
        if (context == null) {
            throw new IllegalStateException(
                    "Kwai API must be initialized first when launching the app.");
        }
    }

    /**
     * 不支持，调用即抛出异常。
     *
     * @see IWebViewClientProxy
     */
    public static void registerWebViewClientProxy(IWebViewClientProxy webViewProxy) {
        // Always throws, whatever argument is passed.
        throw new RuntimeException("");
    }

    /**
     * A null value is stored as is, which replaces the initial empty string.
     */
    public static void setWelcomeMessage(String welcomeMessage) {
        sWelcomeMessage = welcomeMessage;
    }

    public static String getVersion() {
        return "1.0.4.3-channel-stable-3925e60d148.3925e60d148";
    }
}

/*
 * Turns the base GameLive live-streaming engine into a plugin: each instance registers itself as
 * the shared instance and hooks activity lifecycle events so that results, permission answers,
 * pause and resume reach that instance. On the six-argument startLive and on resumeLive the base
 * class gets localListener instead of the game's listener. localListener forwards each call to the
 * stored gameLiveListener when one exists and keeps isRuning in step with start, failure and end.
 * A start is refused while plugin 5, 12 or 13 reports running; otherwise the request is saved in
 * tempLiveParams. On failure code "101" with a known game user id and token, liveListener asks
 * KwaiAPIFactory for live permission and, on success, replays the saved request with the returned
 * account info.
 */
package com.kwai.opensdk.live;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.kwai.common.ActivityLifeCycleListenerImpl;
import com.kwai.common.GlobalData;
import com.kwai.common.KwaiGameConstant;
import com.kwai.common.KwaiGameSDK;
import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.net.HttpProxy;
import com.kwai.common.internal.net.OkHttpManager;
import com.kwai.common.internal.report.model.Report;
import com.kwai.common.internal.web.WebViewJsBridgeProxyManager;
import com.kwai.common.live.ILiveInfoListener;
import com.kwai.common.live.LiveInfo;
import com.kwai.common.plugins.IPlugin;
import com.kwai.common.plugins.PluginsManager;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.NoneUtil;
import com.kwai.common.utils.ResUtil;
import com.kwai.component.kanas.LogData;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.GameLiveConfig;
import com.kwai.opensdk.gamelive.GameLiveListener;
import com.kwai.opensdk.gamelive.data.BufferData;
import com.kwai.opensdk.gamelive.data.Gift;
import com.kwai.opensdk.gamelive.data.GiftMessage;
import com.kwai.opensdk.gamelive.data.Location;
import com.kwai.opensdk.gamelive.data.QLiveDataBundle;
import com.kwai.opensdk.gamelive.data.QLiveMessageWrapper;
import com.kwai.opensdk.gamelive.data.SurfaceViewAndRanderHandler;
import com.kwai.opensdk.gamelive.ui.LiveSettingView;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class GameLiveApi extends GameLive implements IPlugin {

    private static final String KEY_APP_NAME = "live_app_name";
    private static final String PARAM_NAME_APP_ID = "kwai_app_id";
    private static final String PARAM_NAME_DEBUG = "kwai_debug";
    //账号快速切换开关
    private static final String PARAM_NAME_SWITCH = "kwai_account_switch";
    //游客模式快速登录开关
    private static final String PARAM_NAME_TOURIST_ALLOW = "kwai_tourist_allow";

    private static final String TAG = "Live";

    /**
     * True from onLiveStartSuccess until onLiveEnd or a start failure that is not retried; pausing
     * the live leaves it unchanged.
     */
    private boolean isRuning;
    /**
     * The game's own callbacks, reached only through localListener; replaced only when startLive
     * or resumeLive receives a non-null listener other than localListener, so passing null keeps
     * the previous one.
     */
    private GameLiveListener gameLiveListener;
    private WebViewJsBridgeProxyManager manager = new WebViewJsBridgeProxyManager();

    public GameLiveApi() {
        // Each constructor points sInstance at itself, and onAppCreate and onInitWithActivity on
        // any other instance delegate to whatever getInstance() then returns.
        sInstance = this;
        // The hooks below act on GameLive.getInstance() rather than on this object, so they reach
        // whichever instance is currently registered.
        KwaiGameSDK.addActivityLifeCycleListener(new ActivityLifeCycleListenerImpl() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                super.onActivityResult(activity, requestCode, resultCode, data);
                GameLive.getInstance().onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onDestroy(Activity activity) {
                super.onDestroy(activity);
            }

            @Override
            public void onPause(Activity activity) {
                super.onPause(activity);
                // Leaving the activity pauses the stream; isRuning is not cleared here.
                GameLive.getInstance().pauseLive();
            }

            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
                GameLive.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            @Override
            public void onResume(Activity activity) {
                super.onResume(activity);
                Flog.d("Face", "onResume");
                // Passing localListener makes resumeLive keep the stored game listener, because
                // resumeLive stores only listeners other than localListener.
                GameLive.getInstance().resumeLive(localListener);
            }
        });
    }

    /**
     * Receives the answer to the request sent by requestLivePermission; it is registered just
     * before that request and unregisters itself on either outcome.
     */
    private ILiveInfoListener liveListener = new ILiveInfoListener() {
        @Override
        public void onFail(int code, String msg) {
            if (tempLiveParams != null) {
                // The failure goes straight to the caller's listener saved in tempLiveParams as
                // code "101" with the server message, bypassing localListener, so isRuning is not
                // touched.
                tempLiveParams.listener.onLiveStartFail("101", msg);
            }
            tempLiveParams = null;
            KwaiAPIFactory.unRegisterLiveListener(this);
        }

        @Override
        public void onSuccess(LiveInfo liveInfo) {
            // Cleared before the replay because the replayed startLive writes a fresh LiveParams
            // into tempLiveParams.
            LiveParams params = tempLiveParams;
            tempLiveParams = null;
            KwaiAPIFactory.unRegisterLiveListener(this);
            if (params != null) {
                // The returned account info is applied first, then the saved call is repeated with
                // the same activity, cover, caption, orientation, quality and listener.
                setAccountInfo(liveInfo);
                startLive(params.activity, params.coverFile, params.caption, params.isLandscape, params.isHD, params.listener);
            }
        }
    };

    /**
     * Snapshot of one startLive call, kept so that the call can be repeated after live permission
     * is granted.
     */
    private static class LiveParams {
        Activity activity;
        File coverFile;
        String caption;
        boolean isLandscape;
        boolean isHD;
        GameLiveListener listener;
    }

    /**
     * Set by each startLive that passes the plugin checks and cleared by liveListener; null while
     * no start request is pending.
     */
    private LiveParams tempLiveParams;

    /**
     * Registers liveListener before sending the request so that the reply reaches it; the request
     * carries the game user id and token that LiveSettingView currently holds.
     */
    private void requestLivePermission(LiveParams params) {
        KwaiAPIFactory.registerLiveListener(liveListener);
        getInstance().sendGameLiveRequest(params.activity, LiveSettingView.getCurrentGameUserId(), LiveSettingView.getCurrentGameTokenString());
    }

    /**
     * Stands in for the game's listener: while none is stored, getters return null, getLocation an
     * empty new Location and onReciveLiveMsg false, and notifications are forwarded only when a
     * listener exists.
     */
    private GameLiveListener localListener = new GameLiveListener() {

        @Override
        public BufferData getFrameBufferData() {
            if (gameLiveListener == null) {
                return null;
            }
            return gameLiveListener.getFrameBufferData();
        }

        @Override
        public GLSurfaceView getGLSurfaceView() {
            if (gameLiveListener == null) {
                return null;
            }
            return gameLiveListener.getGLSurfaceView();
        }

        @Override
        public Location getLocation() {
            if (gameLiveListener == null) {
                return new Location();
            }
            return gameLiveListener.getLocation();
        }

        @Override
        public SurfaceViewAndRanderHandler getSurfaceViewAndRanderHandler() {
            if (gameLiveListener == null) {
                return null;
            }
            return gameLiveListener.getSurfaceViewAndRanderHandler();
        }

        @Override
        public View getViewRootWithoutSurfaceView() {
            if (gameLiveListener == null) {
                return null;
            }
            return gameLiveListener.getViewRootWithoutSurfaceView();
        }

        @Override
        public void onChangeUserInfo() {
            if (gameLiveListener != null) {
                gameLiveListener.onChangeUserInfo();
            }
        }

        @Override
        public void onLiveEnd(String errorCode) {
            if (gameLiveListener != null) {
                gameLiveListener.onLiveEnd(errorCode);
            }
            // Cleared even when no game listener is stored.
            isRuning = false;
        }

        @Override
        public void onLiveStartFail(String errCode, String errorMsg) {
            // Code "101" with both a user id and a token known starts a permission request instead
            // of reporting failure, so the game is not told and isRuning stays as it was; "101"
            // with an empty token falls to the else branch and is forwarded.
            if ("101".equals(errCode) && !TextUtils.isEmpty(LiveSettingView.getCurrentGameUserId()) && !TextUtils.isEmpty(LiveSettingView.getCurrentGameTokenString())) {
                requestLivePermission(tempLiveParams);
            } else {
                if (gameLiveListener != null) {
                    gameLiveListener.onLiveStartFail(errCode, errorMsg);
                }
                isRuning = false;
            }
        }

        @Override
        public void onLiveStartSuccess() {
            Flog.d(TAG, "onLiveStartSuccess");
            if (gameLiveListener != null) {
                gameLiveListener.onLiveStartSuccess();
            }
            // Set after the game is notified, so isRuning() still returns the old value inside the
            // game's onLiveStartSuccess.
            isRuning = true;
        }

        @Override
        public boolean onReciveLiveMsg(QLiveDataBundle qLiveDataBundle) {
            if (gameLiveListener == null) {
                return false;
            }
            return gameLiveListener.onReciveLiveMsg(qLiveDataBundle);
        }

        @Override
        public void onStatisticsEvent(String eventType, String eventName) {
            // Each statistics event is logged as an element with the type as action and the name
            // as detail, whether or not a game listener is stored.
            Report.report(LogData.createElementBuilder()
                    .action(eventType)
                    .detail(eventName).build());
            if (gameLiveListener != null) {
                gameLiveListener.onStatisticsEvent(eventType, eventName);
            }
        }

        @Override
        public void showTipDialog(String title, String msg) {
            if (gameLiveListener != null) {
                gameLiveListener.showTipDialog(title, msg);
            }
        }
    };

    private HttpProxy mHttpProxy = new HttpProxy() {
        @Override
        public String postFrom(String url, Map<String, String> params, Map<String, String> headers) {
            return OkHttpManager.HttpProxyImpl.postFrom(url, params, headers);
        }

        @Override
        public String postFormJSON(String url, Map<String, String> params, Map<String, String> headers) {
            return OkHttpManager.HttpProxyImpl.postFormJSON(url, params, headers);
        }

        @Override
        public String get(String url, Map<String, String> params, Map<String, String> header) {
            return OkHttpManager.HttpProxyImpl.get(url, params, header);
        }

        @Override
        public String postData(String url, Map<String, String> params, String data, Map<String, String> headers) {
            return OkHttpManager.HttpProxyImpl.postData(url, params, data, headers);
        }

        @Override
        public void setOnceCookie(Map<String, String> headers) {
            OkHttpManager.HttpProxyImpl.setOnceCookie(headers);
        }
    };

    @Override
    public boolean closeMicrophone() {
        return super.closeMicrophone();
    }

    @Override
    public LinkedBlockingQueue<QLiveMessageWrapper> getAllFeedMessages() {
        return super.getAllFeedMessages();
    }

    @Override
    public List<GiftMessage> getAllGiftMessages() {
        return super.getAllGiftMessages();
    }

    @Override
    public Gift getGiftByGiftId(Integer kwaiGiftId) {
        return super.getGiftByGiftId(kwaiGiftId);
    }

    @Override
    public void init(Context context, int gameId, String appVersion, String logDir, int logLevel) {
        // Each config value is looked up only when the base class asks for it, from CommonConfig,
        // DataUtil and the global config.
        super.init(context, new GameLiveConfig() {

            private int appId;
            private String appVersion;
            private String appName;
            private int appVersionCode;

            @Override
            public int getGameId() {
                return getLiveId();
            }

            @Override
            public String getAppVersion() {
                // Reads this config's own cached field; the first call that finds no valid string
                // fills it from DataUtil.getAppVersionName, and later calls reuse it.
                if (NoneUtil.isValidString(appVersion)) {
                    return appVersion;
                }
                appVersion = DataUtil.getAppVersionName();
                return appVersion;
            }

            @Override
            public int getAppVersionCode() {
                // 0 means not yet loaded, so if DataUtil also returns 0 the lookup repeats on
                // every call, while a code of 7 is fetched once and then reused.
                if (appVersionCode == 0) {
                    appVersionCode = DataUtil.getAppVersionCode();
                    return appVersionCode;
                }
                return appVersionCode;
            }

            @Override
            public String getLogDir() {
                // Appending "" converts whatever getSDKLogDir returns into its String form.
                return DataUtil.getSDKLogDir(GlobalData.getContext()) + "";
            }

            @Override
            public String getRecordType() {
                // The live mode as text: live_mode 2 gives "2", and a missing or unparsable global
                // config gives "0".
                return getLiveMode() + "";
            }

            @Override
            public String getAppName() {
                if (NoneUtil.isValidString(appName)) {
                    return appName;
                }
                // Filled from CommonConfig by the first call that finds no valid cached name.
                appName = getLiveAppName();
                return appName;
            }
        });
    }

    /**
     * Returns null for an empty global config and, after logging the error, for text that
     * JSONObject cannot parse.
     */
    private static JSONObject getConfigAsJsonObject(){
        String config = DataUtil.getGlobalConfig();
        if (!TextUtils.isEmpty(config)) {
            try {
                return new JSONObject(config);
            } catch (Exception e) {
                Flog.e(TAG,e.getMessage());
            }
        }
        return null;
    }

    /**
     * Yields 0 when the global config is missing or unparsable or has no live_mode key.
     */
    public static int getLiveMode(){
        JSONObject config = getConfigAsJsonObject();
        if (config != null) {
            return config.optInt("live_mode", 0);
        }
        return 0;
    }

    private String getLiveAppName(){
        return CommonConfig.getInstance().getLiveAppName();
    }

    private int getLiveId(){
        return CommonConfig.getInstance().getLiveId();
    }

    @Override
    public void initWhenUserLogin() {
        super.initWhenUserLogin();
    }

    @Override
    public boolean isRuning() {
        return isRuning;
    }


    @Override
    public void onAppCreate(Application application) {
        // An instance that is not the registered one forwards the call, so only the registered
        // instance initialises the engine; the cast expects that instance to be a GameLiveApi.
        if (getInstance() != this) {
            ((GameLiveApi) getInstance()).onAppCreate(application);
        } else {
            // Uses the same lazily filled config as init() and passes it to the two-argument init
            // of the registered instance.
            getInstance().init(application, new GameLiveConfig() {

                private int appId;
                private String appVersion;
                private String appName;
                private int appVersionCode;

                @Override
                public int getGameId() {
                    return getLiveId();
                }

                @Override
                public String getAppVersion() {
                    if (NoneUtil.isValidString(appVersion)) {
                        return appVersion;
                    }
                    appVersion = DataUtil.getAppVersionName();
                    return appVersion;
                }

                @Override
                public int getAppVersionCode() {
                    if (appVersionCode == 0) {
                        appVersionCode = DataUtil.getAppVersionCode();
                        return appVersionCode;
                    }
                    return appVersionCode;
                }

                @Override
                public String getLogDir() {
                    return DataUtil.getSDKLogDir(GlobalData.getContext()) + "";
                }

                @Override
                public String getRecordType() {
                    return getLiveMode() + "";
                }

                @Override
                public String getAppName() {
                    if (NoneUtil.isValidString(appName)) {
                        return appName;
                    }
                    appName = getLiveAppName();
                    return appName;
                }
            });
        }
    }

    @Override
    public void onInitWithActivity() {
        // Delegates the same way as onAppCreate; the registered instance then runs
        // initWhenUserLogin.
        if (getInstance() != this) {
            ((GameLiveApi) getInstance()).onInitWithActivity();
        } else {
            initWhenUserLogin();
        }
    }

    @Override
    public boolean openMicrophone() {
        return super.openMicrophone();
    }

    @Override
    public void pauseLive() {
        super.pauseLive();
    }

    @Override
    public void resumeLive(GameLiveListener gameLiveListener) {

        // The stored listener is replaced by any non-null listener that is not localListener.
        // The base class always gets localListener.
        if (gameLiveListener != null && localListener != gameLiveListener) {
            this.gameLiveListener = gameLiveListener;
        }
        super.resumeLive(localListener);
    }

    @Override
    public void showBarrage() {
        super.showBarrage();
    }

    @Override
    public void startLive(Activity activity, File coverFile, String caption, boolean isLandscape, boolean isHD, GameLiveListener gameLiveListener) {
        // The start is refused while plugin 5 reports running: a toast shows user_voip_running and
        // the previously stored listener, not the one passed in, gets "8003", because the new
        // listener is stored only after these checks.
        if (PluginsManager.getInstance().getPlugin(5) != null && PluginsManager.getInstance().getPlugin(5).isRuning()) {
            Toast.makeText(activity, ResUtil.getString(activity, "user_voip_running"), Toast.LENGTH_SHORT).show();
            if (this.gameLiveListener != null) {
                // ResUtil.getString yields a resource id here, which getResources().getString
                // turns into the message text.
                this.gameLiveListener.onLiveStartFail("8003", activity.getResources().getString(ResUtil.getString(activity, "user_voip_running")));
            }
            return;
        }
        // Plugins 12 and 13 are refused the same way with user_videorecord_running, using the
        // application context instead of the activity.
        if (PluginsManager.getInstance().getPlugin(12) != null && PluginsManager.getInstance().getPlugin(12).isRuning()) {
            Toast.makeText(GlobalData.getContext(), ResUtil.getString(GlobalData.getContext(), "user_videorecord_running"), Toast.LENGTH_SHORT).show();
            if (this.gameLiveListener != null) {
                this.gameLiveListener.onLiveStartFail("8003", GlobalData.getContext().getResources().getString(ResUtil.getString(GlobalData.getContext(), "user_videorecord_running")));
            }
            return;
        }
        if (PluginsManager.getInstance().getPlugin(13) != null && PluginsManager.getInstance().getPlugin(13).isRuning()) {
            Toast.makeText(GlobalData.getContext(), ResUtil.getString(GlobalData.getContext(), "user_videorecord_running"), Toast.LENGTH_SHORT).show();
            if (this.gameLiveListener != null) {
                this.gameLiveListener.onLiveStartFail("8003", GlobalData.getContext().getResources().getString(ResUtil.getString(GlobalData.getContext(), "user_videorecord_running")));
            }
            return;
        }
        if (localListener != gameLiveListener && gameLiveListener != null) {
            this.gameLiveListener = gameLiveListener;
        }
        // Saved so that a "101" failure can request permission and liveListener can replay this
        // exact call; listener keeps the argument as passed, which may be null.
        tempLiveParams = new LiveParams();
        tempLiveParams.activity = activity;
        tempLiveParams.caption = caption;
        tempLiveParams.coverFile = coverFile;
        tempLiveParams.isLandscape = isLandscape;
        tempLiveParams.isHD = isHD;
        tempLiveParams.listener = gameLiveListener;
        // The staging flag is applied before each start through this overload.
        GameLive.getInstance().setStagingEnv(KwaiGameConstant.isLiveTest);
        // The base class sees localListener, so success, failure and end come back through the
        // wrapper and update isRuning.
        super.startLive(activity, coverFile, caption, isLandscape, isHD, localListener);
    }

    @Override
    public void stopLive() {
        super.stopLive();
    }


    /**
     * Returns sInstance, which each GameLiveApi constructor sets to itself; as a static method it
     * hides GameLive's lookup when called through GameLiveApi.
     */
    public static GameLive getInstance() {
        return sInstance;
    }

    @Override
    public void startLive(Activity activity, boolean isLandscape, GameLiveListener gameLiveListener) {
        // Unlike the six-argument overload, this one skips the plugin checks and tempLiveParams
        // and passes the caller's listener to the base class as given rather than localListener.
        getInstance().setStagingEnv(KwaiGameConstant.isLiveTest);
        super.startLive(activity, isLandscape, gameLiveListener);
    }
}

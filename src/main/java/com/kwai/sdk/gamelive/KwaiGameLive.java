/*
 * Provides the game's live-streaming entry point on top of KwaiOpenLiveSdk. The constructor
 * initialises that SDK and stops any stream when the account changes. It also registers the auth
 * listener and forwards permission, activity-result and configuration callbacks to the live SDK.
 * startLive validates state and prepares the SDK instance on first use. It then either starts at
 * once with cached live info, or saves the callback and orientation and fetches a token, after
 * which the auth listener resumes through realStartLive.
 */
package com.kwai.sdk.gamelive;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.View;

import com.kwai.common.KwaiGameSDK;
import com.kwai.common.internal.report.LogReporter;
import com.kwai.common.live.LiveInfo;
import com.kwai.middleware.azeroth.utils.ArrayUtils;
import com.kwai.opensdk.LiveConfig;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.data.BufferData;
import com.kwai.opensdk.gamelive.data.Location;
import com.kwai.opensdk.gamelive.data.QLiveDataBundle;
import com.kwai.opensdk.gamelive.data.SurfaceViewAndRanderHandler;
import com.kwai.opensdk.gamelive.ui.LiveUIController;
import com.kwai.opensdk.live.GameLiveApi;
import com.kwai.opensdk.live.KwaiOpenLiveSdk;
import com.kwai.opensdk.live.StartLiveListener;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.GameListenerManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.gamelive.auth.LiveAuthListener;
import com.kwai.sdk.gamelive.auth.LiveAuthManager;
import com.kwai.sdk.subbus.account.AccountManager;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;
import com.kwai.sdk.subbus.gamelive.IGameLive;
import com.kwai.sdk.subbus.gamelive.IGameLiveCallback;

import java.util.Map;

/**
 * 直播
 */
public class KwaiGameLive implements IGameLive {

    /**
     * Callback saved by startLive when no live info is cached; the auth listener, its onError and
     * startLiveFail all report to it, and it keeps the most recent such caller.
     */
    private IGameLiveCallback mTempCallback;
    /**
     * Set true by onLiveStartSuccess and false by onLiveStartFail or onLiveEnd; isLiving only
     * reads it.
     */
    private boolean mIsLiving;
    private boolean mIsLandscape;
    /**
     * Created by initIfNeed on the first startLive; stopLive does nothing while it is still null.
     */
    private KwaiOpenLiveSdk mSdk;

    /**
     * Needs GlobalData2 to already hold the Application, since both the SDK init and the
     * notification channel read it here.
     */
    public KwaiGameLive() {

        // Routes the live SDK's debug output into KwaiSdk's log as "tag : msg" and its events into
        // KwaiSdk's reporting.
        LogReporter logReporter = new LogReporter() {
            @Override
            public void printDebugLog(int type, String tag, String msg, Throwable throwable) {
                KwaiSdk.printlnLog(type,  tag + " : " + msg);
            }

            @Override
            public void report(String key, Map<String, String> params) {
                KwaiSdk.report(key, params);
            }
        };
        KwaiOpenLiveSdk.init(GlobalData2.getApplication(), KwaiSdk.getAppId(), KwaiSdk.getChannel(), true, logReporter);

        KwaiSdk.addLoginStatusListener(new ILoginStatusChangeListener.LoginStatusChangeListenerImpl() {
            // User id from the last login, so a repeated success for the same account leaves the
            // stream alone: going from user 5 to user 9 stops it, logging in as 9 again does not.
            private long lastUserId = 0;

            @Override
            public void onLoginSucceed() {
                long userId = AccountManager.getInstance().getKsUserId();
                if (lastUserId != userId) {
                    lastUserId = userId;
                    stopLive();
                }
            }

            @Override
            public void onLogout() {
                // Reset to 0 so that logging back in, even as the same user, counts as a change
                // and stops the stream again.
                lastUserId = 0;
                stopLive();
            }
        });

        LiveAuthManager.getInstance().setListener(new LiveAuthListener() {
            @Override
            public void onLiveInfo(LiveInfo liveInfo) {
                // Results that arrive after the foreground activity finished or was destroyed are
                // dropped, since realStartLive needs a live activity.
                if (!isActivityRunning()) {
                    return;
                }
                if (mTempCallback == null) {
                    return;
                }
                // Only result code 1 starts the stream, with the orientation saved by startLive;
                // any other code reaches the caller as its string form with the server message,
                // e.g. code 3 fails with "3".
                if (liveInfo != null && liveInfo.getResultCode() == 1) {
                    realStartLive(getCurrentActivity(), mIsLandscape, mTempCallback, liveInfo);
                } else {
                    if (liveInfo == null) {
                        // Like onError, this path is reached only when startLive has set
                        // mTempCallback; without one the result is dropped above.
                        mTempCallback.onFail("47", "not get LiveInfo.");
                    } else {
                        mTempCallback.onFail(String.valueOf(liveInfo.getResultCode()),
                                liveInfo.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                KwaiSdk.printlnLog(1, "getLiveInfoFail() msg=" + msg);
                if (mTempCallback != null) {
                    mTempCallback.onFail("47", msg);
                }
            }
        });
        // Rebuilds a platform-style permission result from the granted and denied name lists
        // before handing it to KwaiGameSDK.
        GameListenerManager.getInstance().addPermissionResultListener(new GameListenerManager.PermissionsResultListener() {
            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] grantedPermissions, String[] deniedPermissions) {
                String[] permissions = ArrayUtils.concat(String.class, grantedPermissions, deniedPermissions);
                int[] results = new int[permissions.length];
                // Granted names come first in the concatenation, so index i is granted exactly
                // when i is below the granted count: granted [A] and denied [B, C] give [A, B, C]
                // with [GRANTED, DENIED, DENIED].
                for (int i = 0; i < results.length; i++) {
                    results[i] = i < grantedPermissions.length
                            ? PackageManager.PERMISSION_GRANTED
                            : PackageManager.PERMISSION_DENIED;
                }
                KwaiGameSDK.onRequestPermissionsResult(activity, requestCode, permissions, results);
            }
        });
        GameListenerManager.getInstance().addActivityResultListener(new GameListenerManager.ActivityResultListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                KwaiGameSDK.onActivityResult(activity, requestCode, resultCode, data);
            }
        });
        // Passes rotation and other configuration changes on to the live SDK.
        GameListenerManager.getInstance().addConfigurationChangeListener(new GameListenerManager.ConfigurationChangeListener() {
            @Override
            public void onConfigurationChanged(Activity activity, Configuration newConfig) {
                GameLiveApi.getInstance().onConfigurationChanged(newConfig);
            }
        });

        initNotificationChannel(GlobalData2.getApplication());
    }

    /**
     * Foreground activity as tracked by ActivityLifecycleManager; callers treat null as no running
     * activity.
     */
    private Activity getCurrentActivity() {
        return ActivityLifecycleManager.getInstance().getCurrentActivity();
    }

    private boolean isActivityRunning() {
        Activity activity = getCurrentActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static final String LIVE_CHANNEL_ID = "live_channel";

    /**
     * Creates the channel whose id initIfNeed hands to the live SDK, inside its own group with
     * default importance; only on API 26 and later, where channels exist.
     */
    private void initNotificationChannel(Application app) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

            NotificationChannelGroup group = new NotificationChannelGroup("KwaiGameLive", "快手直播");
            NotificationChannel channel = new NotificationChannel(LIVE_CHANNEL_ID,
                    "直播",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setGroup("KwaiGameLive");
            if (nm != null) {
                nm.createNotificationChannelGroup(group);
                nm.createNotificationChannel(channel);
            }
        }
    }

    @Override
    public boolean isLiving() {
        return mIsLiving;
    }

    /**
     * Exchanges the code from the authorisation step through authLive; the answer comes back to
     * the listener set in the constructor. Ignored with no running activity, because the loading
     * view needs one.
     */
    @Override
    public void onAuthSuccess(String code) {
        if (!isActivityRunning()) {
            return;
        }
        LiveAuthManager.getInstance().authLive(getCurrentActivity(), code);
    }

    /**
     * Failed checks are reported to the callback and nothing else happens; cached live info starts
     * the stream directly, otherwise the constructor's auth listener continues after the token
     * fetch.
     */
    @Override
    public void startLive(Activity activity, boolean isLandscape, IGameLiveCallback callback) {
        if (!checkOptions(activity, callback)) {
            return;
        }

        initIfNeed(activity);

        LiveInfo info = LiveAuthManager.getInstance().getLiveInfo();
        if (info != null) {
            realStartLive(activity, isLandscape, callback, info);
        } else {
            mTempCallback = callback;
            mIsLandscape = isLandscape;
            LiveAuthManager.getInstance().fetchLiveToken(activity);
        }
    }

    /**
     * Checks in this order and reports only the first failure: activity finishing or destroyed
     * (48), not logged in (50), API below 21 (49), recording active (46); activity must not be
     * null.
     */
    private boolean checkOptions(Activity activity, IGameLiveCallback callback) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            callback.onFail("48", "Activity is finish.");
            return false;
        } else if (!KwaiSdk.isLoginSuccess()) {
            callback.onFail("50", "not login");
            return false;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            callback.onFail("49", "Android version is too low");
            return false;
        } else if (KwaiSdk.isRecording()) {
            callback.onFail("46", "is recording");
            return false;
        }
        return true;
    }

    /**
     * Prepares the SDK at most once, with game id, app name, popup preference and the live
     * notification channel; later calls keep the first activity's configuration.
     */
    private void initIfNeed(Activity activity) {
        if (mSdk == null) {

            mSdk = KwaiOpenLiveSdk.prepare(activity, LiveConfig.LiveConfigBuilder.createBuilder().setGameId(KwaiSdk.getGameLiveId())
                    .setAppName(KwaiSdk.getAppName())
                    .enablePopupWindow(GlobalData2.isUserPopup())
                    .setNotificationChannelId(LIVE_CHANNEL_ID)
                    .build());
        }
    }

    /**
     * Hands the live info to GameLive first, then returns without starting or calling back while a
     * settings view is shown. mSdk is set here because every path to this method passes initIfNeed
     * in startLive first.
     */
    private void realStartLive(Activity activity, boolean isLandscape, final IGameLiveCallback callback, LiveInfo info) {
        GameLive.getInstance().setAccountInfo(info);
        if (LiveUIController.getController().getSettingView() != null) {
            return;
        }

        // The listener updates mIsLiving and forwards outcomes to this call's callback; the other
        // hooks supply no custom surface, buffer, view or location, returning null or false.
        mSdk.startLive(activity, isLandscape, new StartLiveListener() {

            @Override
            public void onChangeUserInfo() {
                // Starts authorisation again when the user asks to change the live account.
                KwaiSdk.liveAuth();
            }

            @Override
            public void showTipDialog(String accountId, String accountName) {

            }

            @Override
            public void onLiveStartSuccess() {
                mIsLiving = true;
                callback.onSuccess();
            }

            @Override
            public void onLiveStartFail(String errCode, String errMsg) {
                mIsLiving = false;
                callback.onFail(errCode, errMsg);
                KwaiSdk.printlnLog(1, "onLiveStartFail() errCode=" + errCode + "  errMsg=" + errMsg);
            }

            @Override
            public void onLiveEnd(String reason) {
                mIsLiving = false;
                callback.onLiveEnd(reason);
            }

            @Override
            public boolean onReciveLiveMsg(QLiveDataBundle message) {
                return false;
            }

            @Override
            public void onStatisticsEvent(String eventName, String params) {

            }

            @Override
            public SurfaceViewAndRanderHandler getSurfaceViewAndRanderHandler() {
                return null;
            }

            @Override
            public BufferData getFrameBufferData() {
                return null;
            }

            @Override
            public View getViewRootWithoutSurfaceView() {
                return null;
            }

            @Override
            public GLSurfaceView getGLSurfaceView() {
                return null;
            }

            @Override
            public Location getLocation() {
                return null;
            }
        });
    }

    /**
     * Reports an outside failure to the callback saved by the last startLive that had to wait for
     * a token; with none saved it is only logged.
     */
    @Override
    public void startLiveFail(String code, String msg) {
        if (mTempCallback != null) {
            mTempCallback.onFail(code, msg);
        }
        KwaiSdk.printlnLog(1, "startLiveFail() errCode=" + code + "  msg=" + msg);
    }

    /**
     * Called on logout and on login as a different user as well as by callers; does nothing if the
     * SDK was never prepared.
     */
    @Override
    public void stopLive() {
        if (mSdk != null) {
            mSdk.stopPlay();
        }
    }
}

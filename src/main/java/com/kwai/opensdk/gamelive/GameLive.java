/*
 * Coordinates a single game live stream, from account setup through starting, pushing and stopping
 * it. One of the init methods must run first: it stores the context and config, creates the
 * RecordDataInfo that holds the chosen record method, and registers a connectivity receiver. An
 * account must be set through the LiveInfo setter before startLive will proceed. startLive picks a
 * record method and then, on the main-looper handler, checks in turn that nothing is already
 * pushing, that init and account setup are done, that audio permission is granted and that the
 * cover file is usable. If all pass it creates a push session, chooses a push type and requests
 * push config, then hands off to either a screen-capture service or a surface-view capture
 * controller. mSession, mServiceHelper and the listener proxy are shared by the start, pause,
 * resume and stop paths, which mostly change them inside handler runnables.
 */
package com.kwai.opensdk.gamelive;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.kwai.common.KwaiGameSDK;
import com.kwai.common.internal.compatibility.HardwareEncodeCompatibilityTool;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.report.Statics;
import com.kwai.common.live.ILiveInfoListener;
import com.kwai.common.live.LiveInfo;
import com.kwai.common.utils.PermissionUtil;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.LiveGameUserManager;
import com.kwai.opensdk.allin.internal.CoreRequest;
import com.kwai.opensdk.gamelive.common.PreferenceUtil;
import com.kwai.opensdk.gamelive.data.AccountInfo;
import com.kwai.opensdk.gamelive.data.Gift;
import com.kwai.opensdk.gamelive.data.GiftMessage;
import com.kwai.opensdk.gamelive.data.QLiveMessageWrapper;
import com.kwai.opensdk.gamelive.data.QLivePushConfig;
import com.kwai.opensdk.gamelive.data.RecordDataInfo;
import com.kwai.opensdk.gamelive.data.RecordMethod;
import com.kwai.opensdk.gamelive.facerecognition.KwaiFaceRecognitionManager;
import com.kwai.opensdk.gamelive.live.ApiListener;
import com.kwai.opensdk.gamelive.live.ConnectionTester;
import com.kwai.opensdk.gamelive.live.LivePartnerPushSession;
import com.kwai.opensdk.gamelive.live.PushTypeChooser;
import com.kwai.opensdk.gamelive.live.gift.GiftStore;
import com.kwai.opensdk.gamelive.log.LogManager;
import com.kwai.opensdk.gamelive.network.GameLiveRequest;
import com.kwai.opensdk.gamelive.network.MethodToUrl;
import com.kwai.opensdk.gamelive.recordscreen.CaptureViewController;
import com.kwai.opensdk.gamelive.recordscreen.IRecordController;
import com.kwai.opensdk.gamelive.service.LiveStreamService;
import com.kwai.opensdk.gamelive.ui.LiveSettingView;
import com.kwai.opensdk.gamelive.ui.LiveUIController;
import com.kwai.opensdk.gamelive.ui.util.LiveUtil;
import com.kwai.opensdk.live.KwaiOpenLiveSdk;

import java.io.File;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class GameLive {

    private static final String TAG = "GameLive";

    /**
     * Eager singleton returned by getInstance; the constructor is protected, so other code reaches
     * this class through this field.
     */
    protected static GameLive sInstance = new GameLive();

    Context mContext;
    AccountInfo mAccountInfo;
    /**
     * Set to true by the string-based account setter and to false by the LiveInfo setter;
     * startLive fails with code "101" while it is true.
     */
    boolean needRefreshAccountInfo;
    GameLiveConfig mGameLiveConfig;
    /**
     * Created by init and read by startLive, getRecordController and stopLive, so init must run
     * before any of them.
     */
    RecordDataInfo mRecordDataInfo;

    /**
     * Created on the main thread by each start attempt and cleared only by cleanSession; stopLive
     * tears it down but leaves the reference set.
     */
    LivePartnerPushSession mSession;
    /**
     * Non-null only on the screen-capture path after push config arrives; stopLive nulls it, and
     * onActivityResult handles results only while it exists.
     */
    ServiceHelper mServiceHelper;
    private Intent mRecordIntent;
    private LogManager mLogManager;

    //录制的fps
    private int mFps = 10;

    private String mAppUserId = "";

    /**
     * getLiveListener returns this wrapper rather than the game's listener, so callers get a
     * non-null object even after cleanSession clears the inner listener.
     */
    private MyGameLiveListenerProxy myGameLiveListenerProxy = new MyGameLiveListenerProxy();

    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread in posting
     * order.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    public boolean mNeedToast = true;

    protected GameLive() {
    }

    /**
     * cover 图需要 exist isFile 和 canRead
     *
     * @param outputFile
     */
    final boolean checkCover(File outputFile) {
        // Each condition is checked in order, so a null file short-circuits before any filesystem
        // call.
        return outputFile != null && outputFile.exists() && outputFile.isFile() && outputFile.canRead();
    }

    final boolean checkPermission() {
        // Checks only RECORD_AUDIO, against the singleton's context, so init must have set
        // mContext.
        return PermissionUtil.checkPermission(GameLive.getInstance().getContext(), Manifest.permission.RECORD_AUDIO);
    }

    public static GameLive getInstance() {
        return sInstance;
    }


    /**
     * Used to reject duplicate starts: a session must exist, have an adapter and be in START_PUSH,
     * and the face-recognition manager must not be holding a proxied start failure.
     */
    final boolean isPalying() {
        return mSession != null && mSession.getAryaAdapter() != null && mSession.getStatus() == LivePartnerPushSession.Status.START_PUSH &&
                !KwaiFaceRecognitionManager.getInstance().isProxyLiveStartFailCallback();
    }

    /**
     * Returns false without executing when the request is null or when the request needs app
     * validation and validation fails; in that case the request is told first through
     * onValidateAppError.
     */
    private boolean sendRequest(Activity activity, CoreRequest request) {
        if (request == null) {
            return false;
        }
        if (request.needValidateApp() && !KwaiAPIFactory.validateApp()) {
            request.onValidateAppError();
            return false;
        }
        request.setPackageName(activity.getPackageName());
        return request.execute(activity);
    }

    /**
     * Captures all startLive arguments so that a successful face validation can restart the live:
     * through the setting view when it is shown, or by calling startLive again with the same
     * values.
     */
    private void setFaceRecognitionListener(final Activity context, final File outputFile, final String msg, final boolean direction, final boolean isHD, final GameLiveListener gameLiveListener) {
        KwaiFaceRecognitionManager.getInstance().setOnFaceRecognitionListener(
                new KwaiFaceRecognitionManager.KwaiFaceRecognitionListener() {
                    @Override
                    public void onValidated() {
                        //是否展示的是直播设置界面
                        LiveSettingView liveSettingView = LiveUIController.getController().getSettingView();
                        if (liveSettingView != null) {
                            liveSettingView.reStartLiveImpl();
                        } else {
                            startLive(context, outputFile, msg, direction, isHD, gameLiveListener);
                        }
                    }
                });
    }

    public boolean sendGameLiveRequest(Activity activity, String uid, String ssecurity) {
        return sendRequest(activity, new GameLiveRequest(uid, ssecurity));
    }

    /**
     * Passes empty icon and name to the deprecated overload, which sets needRefreshAccountInfo, so
     * startLive still refuses until the LiveInfo setter is called.
     */
    public void setAccountInfo(String uid, String ssecurity, String serviceToken) {
        setAccountInfo(uid, ssecurity, serviceToken, "", "");
    }

    /**
     * 快手游戏直播 帐号信息
     *
     * @param accountInfo
     */
    public void setAccountInfo(LiveInfo accountInfo) {
        // A null LiveInfo leaves the existing account and flag untouched.
        if (accountInfo == null) {
            Log.e(TAG, "set account info cancel , liveInfo is null");
            return;
        }
        AccountInfo info = new AccountInfo();
        info.setUserIcon(accountInfo.getUserIcon());
        info.setUserName(accountInfo.getUserName());
        info.setUid(accountInfo.getUserId());
        info.setSsecurity(accountInfo.getSsecurity());
        info.setServiceToken(accountInfo.getServiceToken());
        this.mAccountInfo = info;

        // Starts the hardware-encode check each time an account is set; this depends on init
        // having supplied the context.
        HardwareEncodeCompatibilityTool.startCheck(getInstance().getContext());

        KwaiFaceRecognitionManager.getInstance().setLiveInfo(accountInfo);
        // Clearing the flag is what lets startLive accept this account.
        needRefreshAccountInfo = false;

        //记录最新的用户信息,给注册过登录回调的用
        LiveGameUserManager.getInstance().setLiveInfo(accountInfo);
        // Every registered account listener receives the same LiveInfo that was just stored.
        List<ILiveInfoListener> iLiveInfoListenerList = KwaiOpenLiveSdk.getLiveAccountListenerList();
        if (iLiveInfoListenerList != null && iLiveInfoListenerList.size() > 0) {
            for (ILiveInfoListener iLiveInfoListener : iLiveInfoListenerList) {
                iLiveInfoListener.onSuccess(accountInfo);
            }
        }
    }

    @Deprecated
    public void setAccountInfo(String uid, String ssecurity, String serviceToken, String userIcon, String userName) {
        // An empty token or ssecurity leaves the previous account unchanged.
        if (TextUtils.isEmpty(serviceToken) || TextUtils.isEmpty(ssecurity)) {
            Log.e(TAG, "set account info cancel , serviceToken:" + serviceToken + " ssecurity:" + ssecurity);
            return;
        }
        AccountInfo info = new AccountInfo();
        info.setUserIcon(userIcon);
        info.setUserName(userName);
        info.setUid(uid);
        info.setSsecurity(ssecurity);
        info.setServiceToken(serviceToken);
        this.mAccountInfo = info;

        HardwareEncodeCompatibilityTool.startCheck(getInstance().getContext());

        // Unlike the LiveInfo setter, no listeners are notified, and the account is marked
        // unusable for startLive until refreshed.
        needRefreshAccountInfo = true;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * 开始直播之前需要传入GameLiveListener观测直播状态变化
     *
     * @param listener
     */
    public void setGameLiveListener(GameLiveListener listener) {
        // The listener is held by the proxy; startLive and resumeLive replace it, and cleanSession
        // clears it.
        myGameLiveListenerProxy.setGameLiveListener(listener);
    }

    public GameLiveListener getLiveListener() {
        return myGameLiveListenerProxy;
    }

    /**
     * These config getters read mGameLiveConfig, so they need init to have run.
     */
    public String getAppName() {
        return mGameLiveConfig.getAppName();
    }

    public String getAppVersion() {
        return mGameLiveConfig.getAppVersion();
    }

    public int getAppVersionCode() {
        return mGameLiveConfig.getAppVersionCode();
    }

    /**
     * Posted to the main thread; the session check keeps a pause before any start from reaching
     * the record controller.
     */
    public void pauseLive() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSession != null) {
                    getRecordController().pause();
                }
            }
        });
    }

    public void saveRecordIntent(Intent intent) {
        mRecordIntent = intent;
    }

    /**
     * The new listener and UI resume are applied only when a session exists; otherwise the call
     * has no effect.
     */
    public void resumeLive(final GameLiveListener gameLiveListener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSession != null) {
                    myGameLiveListenerProxy.setGameLiveListener(gameLiveListener);
                    LiveUIController.onResume();
                    getRecordController().resume();
                }
            }
        });
    }

    public void onConfigurationChanged(final Configuration newConfig) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LiveUIController.onConfigurationChanged(newConfig);
            }
        });
    }

    public void closeBarrage() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LiveUIController.closeBarrage();
            }
        });
    }

    public void showBarrage() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LiveUIController.showBarrage();
            }
        });
    }

    public void showBarrageNormal() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LiveUIController.getController().showNormal();
            }
        });
    }

    public void showBarrageSmall() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LiveUIController.getController().showSmall();
            }
        });
    }

    /**
     * The source of messages depends on the record method chosen in startLive: the stream service
     * for screen capture, the capture controller for surface-view capture.
     */
    public LinkedBlockingQueue<QLiveMessageWrapper> getAllFeedMessages() {
        return getRecordController().getAllFeedMessages();
    }

    public List<GiftMessage> getAllGiftMessages() {
        return getRecordController().getAllGiftMessages();
    }

    /**
     * Looks the gift up in the shared gift store, independent of any session.
     */
    public Gift getGiftByGiftId(Integer giftId) {
        return GiftStore.getInstance().getGift(giftId);
    }

    /**
     * Passes 0 to setMuteMicrophone; closeMicrophone passes 1. Both return false and change
     * nothing when there is no session or adapter.
     */
    public boolean openMicrophone() {
        if (mSession != null && mSession.getAryaAdapter() != null) {
            mSession.getAryaAdapter().getArya().setMuteMicrophone(0);
            return true;
        }
        return false;
    }

    public boolean closeMicrophone() {
        if (mSession != null && mSession.getAryaAdapter() != null) {
            mSession.getAryaAdapter().getArya().setMuteMicrophone(1);
            return true;
        }
        return false;
    }

    /**
     * 开始直播：打开直播设置界面，由用户选择封面、标题后开播
     */
    public void startLive(Activity activity, boolean isLandscape, GameLiveListener gameLiveListener) {
        // Opens the setting UI; the live itself starts later through the six-argument startLive or
        // the setting view.
        LiveUIController.showLiveSetting(activity, isLandscape, gameLiveListener);
    }

    /**
     * 开始直播
     *
     * @param activity          activity
     * @param outputJPEG        录制的视频封面图地址
     * @param caption           视频的简介文字描述
     * @param direction         横屏（true），竖屏（false）
     * @param isHD              是否高清 true 高清直播 false 标清直播
     * @param gameLiveListener  直播监听 回调接口
     */
    public void startLive(final Activity activity, final File outputJPEG, final String caption, final boolean direction, final boolean isHD, final GameLiveListener gameLiveListener) {
        // This first check runs synchronously; the same check is repeated inside the posted
        // runnable because state can change before it runs.
        if (isPalying()) {//长连接或者长连接推流中
            LiveUIController.getController().hideLoading();
            if (getLiveListener() != null) {
                getLiveListener().onLiveStartFail("1102", "trying start live or have living");
            }
            return;
        }
        // The face-recognition listener is registered before the setting UI is shown, so a
        // validation can restart the live with these arguments.
        setFaceRecognitionListener(activity, outputJPEG, caption, direction, isHD, gameLiveListener);//先初始化才弹设置界面
        if (LiveUIController.getController().getSettingView() == null) {
            Statics.logAllinLiveEvent("allin_sdk_start_live");//由于设置界面重开的时候会走这一步，这里需要避免一次直播打两次埋点，所以过滤掉。
        }
        //设置录制方式
        if (gameLiveListener != null) {
            // Method choice: record type "0" on API 21+ gives screen capture and "1" gives
            // surface-view capture; anything else falls back to screen capture on API 21+. Below
            // that, surface-view capture is used only if the listener offers a frame buffer or a
            // view source, and otherwise the start fails with "106". For example, type "0" on API
            // 19 leaves the method null and takes this fallback. With a null listener, the
            // previous method is kept.
            RecordMethod mRecordMethod = null;
            if (mGameLiveConfig != null && mGameLiveConfig.getRecordType() != null) {
                if ("0".equals(mGameLiveConfig.getRecordType()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mRecordMethod = RecordMethod.CAPTURE_SCREEN;
                } else if ("1".equals(mGameLiveConfig.getRecordType())) {
                    mRecordMethod = RecordMethod.CAPTURE_SURFACE_VIEW;
                }
            }
            if (mRecordMethod != null) {
                mRecordDataInfo.setMethod(mRecordMethod);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mRecordDataInfo.setMethod(RecordMethod.CAPTURE_SCREEN);
            } else {
                if (gameLiveListener.getFrameBufferData() == null && gameLiveListener.getGLSurfaceView() == null
                        && gameLiveListener.getSurfaceViewAndRanderHandler() == null && gameLiveListener.getViewRootWithoutSurfaceView() == null
                        ) {
                    gameLiveListener.onLiveStartFail("106", "no set live view or android api not support");
                    return;
                } else {
                    mRecordDataInfo.setMethod(RecordMethod.CAPTURE_SURFACE_VIEW);
                }
            }
        }

        // The game listener is swapped in before any callback below so failures reach it.
        myGameLiveListenerProxy.setGameLiveListener(gameLiveListener);

        // The click callback fires before the posted checks, so it is reported even when the start
        // later fails.
        myGameLiveListenerProxy.onUserClickLiveStart();
        // Orientation and quality preferences are saved before validation and persist even when
        // the start fails.
        PreferenceUtil.setLivePartnerLandscape(activity, direction);
        PreferenceUtil.setLivePartnerHD(activity, isHD);
        // Checks run in a fixed order — already pushing, init, account, permission, cover — and
        // the first failure reports its code and stops without creating a session.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LiveUIController.getController().hideLoading();
                if (isPalying()) {//长连接或者长连接推流中
                    if (getLiveListener() != null) {
                        getLiveListener().onLiveStartFail("1102", "trying start live or have living");
                    }
                    return;
                }

                if (mContext == null) {
                    if (getLiveListener() != null) {
                        getLiveListener().onLiveStartFail("100", "not init sdk,please init sdk first step");
                    }
                    return;
                }
                if (mAccountInfo == null || needRefreshAccountInfo) {
                    //未设置帐号信息
                    if (getLiveListener() != null) {
                        getLiveListener().onLiveStartFail("101", "you should request live permission,and set live info to sdk");
                    }
                    return;
                }
                if (!checkPermission()) {
                    if (getLiveListener() != null) {
                        getLiveListener().onLiveStartFail("107", " you have no record permission");
                    }
                    return;
                }
                if (!checkCover(outputJPEG)) {
                    if (getLiveListener() != null) {
                        getLiveListener().onLiveStartFail("109", " you have no file ");
                    }
                    return;
                }
                // Each attempt replaces mSession with a fresh session built on the application
                // context.
                mSession = new LivePartnerPushSession(activity.getApplicationContext(), false);
                LiveUIController.getController().showLoading();
                mSession.choosePushType(new PushTypeChooser.Listener() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Log.d("GameLiveError", "code" + errorCode + "," + errorMessage);
                        LiveUIController.getController().hideLoading();
                        if (getLiveListener() != null) {
                            //人脸识别过程中的失败回调请求重启直播的错误码转发模块
                            KwaiFaceRecognitionManager.getInstance().setProxyLiveStartFailCallback(errorCode);
                            // When the face-recognition manager takes over this failure, stopLive
                            // is deferred until its stop listener fires; otherwise stopLive is
                            // called right away below.
                            if (KwaiFaceRecognitionManager.getInstance().isProxyLiveStartFailCallback()) {
                                KwaiFaceRecognitionManager.getInstance().setKwaiLiveStopListener(new KwaiFaceRecognitionManager.KwaiLiveStopListener() {
                                    @Override
                                    public void onStop() {
                                        stopLive();
                                    }
                                });
                            }
                            // A mapped pair from LiveUtil is preferred; the raw code and message
                            // are used only when no mapping exists.
                            Pair<String, String> pair = LiveUtil.httpErrorCodeToLiveErrorCode(errorCode);
                            if (pair != null) {
                                getLiveListener().onLiveStartFail(pair.first, pair.second);
                            } else {
                                getLiveListener().onLiveStartFail(errorCode, errorMessage);
                            }
                        }
                        if(!KwaiFaceRecognitionManager.getInstance().isProxyLiveStartFailCallback()){
                            stopLive();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // Re-posted to the main thread; cleanSession may have cleared mSession in
                        // the meantime, in which case only the loading view is hidden.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mSession == null) {
                                    LiveUIController.getController().hideLoading();
                                    return;
                                }
                                // The push request needs the game id from the config, so init must
                                // have provided one.
                                mSession.requestStartPush(caption, outputJPEG, direction, mGameLiveConfig.getGameId(), new ApiListener<QLivePushConfig>() {
                                    @Override
                                    public void onError(String code, String msg) {
                                        LiveUIController.getController().hideLoading();
                                        if (getLiveListener() != null) {
                                            Pair<String, String> pair = LiveUtil.httpErrorCodeToLiveErrorCode(code);
                                            if (pair != null) {
                                                getLiveListener().onLiveStartFail(pair.first, pair.second);
                                            } else {
                                                getLiveListener().onLiveStartFail(code, msg);
                                            }
                                        }
                                        // Every push-request error ends in stopLive, after the
                                        // listener has been told.
                                        stopLive();
                                    }

                                    @Override
                                    public void onSuccess(QLivePushConfig data) {
                                        LiveUIController.getController().hideLoading();
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Guards again, because the session can be cleaned
                                                // between the push reply and this runnable.
                                                if (mSession == null) {
                                                    return;
                                                }
                                                // The screen path starts a service with the push
                                                // config, cover path, session type and the intent
                                                // stored by saveRecordIntent. The surface-view path
                                                // instead initialises the capture controller with
                                                // the config and session.
                                                if (mRecordDataInfo.getMethod().equals(RecordMethod.CAPTURE_SCREEN)) {
                                                    mServiceHelper = new ServiceHelper();
                                                    mServiceHelper.startService(activity, data, outputJPEG.getAbsolutePath(), mSession.getType(), getRecordIntent());
                                                } else if (mRecordDataInfo.getMethod().equals(RecordMethod.CAPTURE_SURFACE_VIEW)) {
                                                    CaptureViewController.getInstance().init(data, mSession);
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * Returns null when no record method has been set.
     */
    public IRecordController getRecordController() {
        if (mRecordDataInfo.getMethod().equals(RecordMethod.CAPTURE_SCREEN)) {
            return LiveStreamService.getInstance();
        } else if (mRecordDataInfo.getMethod().equals(RecordMethod.CAPTURE_SURFACE_VIEW)) {
            return CaptureViewController.getInstance();
        }
        return null;
    }

    /**
     * The setting view sees the result first. Then a screen-capture result is handled, where a
     * user refusal reports "104" and stops the live, and a grant needs no action here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LiveSettingView settingView = LiveUIController.getController().getSettingView();
        if (settingView != null) {
            settingView.onActivityResult(requestCode, resultCode, data);
        }
        onActivityResult(requestCode, resultCode, data, new LiveStreamService.CaptureScreenListener() {
            @Override
            public void onUserCancel() {
                if (getLiveListener() != null) {
                    getLiveListener().onLiveStartFail("104", " can not live ,you should grant record permission ");
                }
                stopLive();
            }

            @Override
            public void onGrantPermission() {

            }
        });
    }


    /**
     * Acts only while a service helper exists and is not released, and only for request code 1000.
     * A non-OK result counts as a cancel, and a null listener means nothing is called.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, LiveStreamService.CaptureScreenListener listener) {
        if (mServiceHelper != null && !mServiceHelper.isRelease()) {
            if (requestCode == 1000) {
                if (resultCode == Activity.RESULT_OK && listener != null) {
                    listener.onGrantPermission();
                } else {
                    if (listener != null) {
                        listener.onUserCancel();
                    }
                }
            }
        }
    }

    /**
     * 结束直播
     */
    public void stopLive() {
        // Posted, so it runs after any earlier queued start step. The end event is logged and the
        // barrage closed even without a session. The screen path stops the service and unbinds
        // from the main activity; the surface-view path stops capture and, when an adapter exists,
        // stops the session and its push. mSession stays set until cleanSession.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Statics.logAllinLiveEvent("allin_sdk_end_live");
                closeBarrage();
                if (mSession == null) {
                    return;
                }
                LivePartnerPushSession session = mSession;
                if (mServiceHelper != null) {
                    mServiceHelper.stop();
                    unbindService(KwaiGameSDK.getMainActivity());
                } else if (mRecordDataInfo.getMethod() == RecordMethod.CAPTURE_SURFACE_VIEW) {
                    CaptureViewController.getInstance().stop();
                    session.checkNeedDestoryManual();
                    if (session.getAryaAdapter() != null) {
                        session.stop();
                        session.stopPush("0");
                    }
                }
                mServiceHelper = null;
            }
        });
    }

    /**
     * Does nothing unless a service helper exists.
     */
    public void unbindService(Activity activity) {
        if (mServiceHelper != null) {
            mServiceHelper.unbindService(activity);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //先判断设置界面是否有，只会处理这个界面的权限申请
        LiveSettingView liveSettingView = LiveUIController.getController().getSettingView();
        if (liveSettingView != null) {
            liveSettingView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns whatever saveRecordIntent last stored, possibly null; it is passed to the capture
     * service on start.
     */
    public Intent getRecordIntent() {
        return mRecordIntent;
    }

    public void setNeedToast(boolean needToast) {
        mNeedToast = needToast;
    }

    /**
     * Posted, so it runs after an earlier queued stopLive, which still sees the session; the game
     * listener is cleared at the same time.
     */
    public void cleanSession() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSession = null;
                myGameLiveListenerProxy.setGameLiveListener(null);
            }
        });
    }

    public LogManager getLogManager() {
        return mLogManager;
    }

    /**
     * Same request as sendGameLiveRequest but with the extra flag set to true; the result of
     * sendRequest is ignored.
     */
    public void changeLiveUser(final Activity activity, String uid, String ssecurity) {
        sendRequest(activity, new GameLiveRequest(uid, ssecurity, true));
    }

    public LivePartnerPushSession getSession() {
        return mSession;
    }

    public Context getContext() {
        return mContext;
    }

    public GameLiveConfig getConfig() {
        return mGameLiveConfig;
    }

    public AccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    /**
     * Bounds are inclusive: 10 and 30 are accepted, while 9 or 31 return false and leave the
     * current fps unchanged.
     */
    public boolean setRecordFps(int fps) {
        if (fps < 10 || fps > 30) {
            return false;
        }
        this.mFps = fps;
        return true;
    }

    public int getFps() {
        return mFps;
    }

    /**
     * 设置是否使用 staging 环境
     *
     * @param staging
     */
    public void setStagingEnv(boolean staging) {
        // A static flag, so it applies to every MethodToUrl user, not just this instance.
        MethodToUrl.stagingEnv = staging;
    }

    public boolean stagingEnv() {
        return MethodToUrl.stagingEnv;
    }

    /**
     * Wraps the loose arguments in an anonymous config whose log dir is the external storage root
     * and whose record type is null, so startLive always uses its default method choice.
     */
    @Deprecated
    public void init(Context context, final int gameId, final String appName, final String appVersion, final int appVersionCode) {
        mContext = context;
        mRecordDataInfo = new RecordDataInfo();
        mGameLiveConfig = new GameLiveConfig() {
            @Override
            public int getGameId() {
                return gameId;
            }

            @Override
            public String getAppName() {
                return appName;
            }

            @Override
            public String getAppVersion() {
                return appVersion;
            }

            @Override
            public int getAppVersionCode() {
                return appVersionCode;
            }

            @Override
            public String getLogDir() {
                return Environment.getExternalStorageDirectory() + "";
            }

            @Override
            public String getRecordType() {
                return null;
            }

        };

        //注册网络状态监听器
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A new receiver is registered on every init call; each one forwards network changes to
        // the connection tester.
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectionTester.getInstance().onNetworkTypeChange();
            }
        }, intentfilter);

        // The log manager is created only once, with the first context passed to init; later init
        // calls keep it.
        if (mLogManager == null) {
            mLogManager = new LogManager(mContext);
        }
    }

    /**
     * Same setup as the deprecated init, but the record type and other values come from the
     * caller's config.
     */
    public void init(Context context, GameLiveConfig config) {
        mContext = context;
        mRecordDataInfo = new RecordDataInfo();
        mGameLiveConfig = config;

        //注册网络状态监听器
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectionTester.getInstance().onNetworkTypeChange();
            }
        }, intentfilter);

        if (mLogManager == null) {
            mLogManager = new LogManager(mContext);
        }
    }

    public void initWhenUserLogin() {
        // A failure in the compatibility check is only logged, so the app user id below is still
        // set.
        try {
            //检查机型
            HardwareEncodeCompatibilityTool.startCheck(getInstance().getContext());
        } catch (Exception e) {
            Flog.e(TAG, Log.getStackTraceString(e));
        }
        //初始化 appUserId
        mAppUserId = LiveSettingView.getCurrentGameUserId();
    }

    public String getAppUserId() {
        return mAppUserId;
    }


    /**
     * Forwards an account failure to every registered account listener; stored account state is
     * not changed.
     */
    public void onAccountInfoFail(int code, String msg) {
        List<ILiveInfoListener> iLiveInfoListenerList = KwaiOpenLiveSdk.getLiveAccountListenerList();
        if (iLiveInfoListenerList != null && iLiveInfoListenerList.size() > 0) {
            for (ILiveInfoListener iLiveInfoListener : iLiveInfoListenerList) {
                iLiveInfoListener.onFail(code, msg);
            }
        }
    }
}

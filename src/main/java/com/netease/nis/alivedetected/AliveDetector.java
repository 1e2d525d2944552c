/*
 * Runs one camera-based liveness check at a time through a shared singleton. init() stores the
 * paths, a persistent device id and the network details for reports, and starts the model copy.
 * setDetectedListener() points the preview's event callback at this object. startDetect() asks the
 * helper for a config, and the success callback starts the preview and a timeout timer. Native
 * callbacks are passed on to the listener through the main-thread handler. stopDetect() reports an
 * unfinished action, cancels timers, stops the preview and flags the engine for destruction. The
 * calls must come in the order init, setDetectedListener, startDetect.
 */
package com.netease.nis.alivedetected;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.netease.nis.alivedetected.utils.CrashReporter;
import com.netease.nis.alivedetected.utils.DetectionState;
import com.netease.nis.alivedetected.utils.ModelCopyTask;
import com.netease.nis.alivedetected.utils.NativeCrashReporter;
import com.netease.nis.alivedetected.utils.ReportManager;
import com.netease.nis.alivedetected.utils.UploadState;
import com.netease.nis.alivedetected.entity.GetConfigResponse;
import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class AliveDetector implements EventCallback {
    public static final String SDK_VERSION = "3.1.7";
    public static final String TAG = "AliveDetector";
    public static final int SENSITIVITY_EASY = 0;
    public static final int SENSITIVITY_NORMAL = 1;
    public static final int SENSITIVITY_HARD = 2;
    /**
     * Read by DetectedEngine.initEngine through getSensitivity() when the native engine starts.
     */
    public int sensitivity = SENSITIVITY_NORMAL;
    /**
     * Milliseconds; the timer scheduled in onGetConfigSuccess fires after this delay.
     */
    public long timeOut = 30 * 1000;
    public DetectedListener detectedListener;
    public NISCameraPreview cameraPreview;
    public AliveDetectedHelper helper;
    public String actions;
    public String hdActions;
    public Context context;
    /**
     * Static and bound to the main looper, so every listener notification from every callback
     * thread lands on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean uploadRequired;
    public String savedImagePath;
    public String modelPath;
    /**
     * Static and set on each config success; passed to the listener and to reports. notifyError
     * replaces it with placeholder text while it is still null.
     */
    public static String mToken;
    public GetConfigResponse.NosConfig nosConfig;
    public Timer timer;
    public TimerTask timerTask;
    /**
     * Starts true so the first startDetect() proceeds; startDetect and stopDetect each run only
     * from the opposite state, so repeated calls do nothing.
     */
    public boolean detectStopped = true;
    /**
     * errorOccurred and detectPassed both suppress the unfinished-action report in stopDetect.
     */
    public volatile boolean errorOccurred = false;
    public volatile boolean detectPassed = false;
    /**
     * Static and read only inside init(), so setAllowedUploadInfo must be called before init() to
     * affect the collected network data.
     */
    public static boolean isAllowedUploadInfo = true;
    public ActionType currentActionType;

    static {
        // Loaded once when this class initializes, before any instance exists.
        System.loadLibrary("c++_shared");
        System.loadLibrary("nenn");
        System.loadLibrary("alive_detected");
    }

    /**
     * Indexed by the current action ID parsed as an int; stopDetect uploads a picture only for IDs
     * 0 to 4.
     */
    public final String[] errorPicNames = {"frontalErrorPic.jpg", "rightErrorPic.jpg", "leftErrorPic.jpg", "mouthErrorPic.jpg", "eyeErrorPic.jpg"};

    @SuppressLint("StaticFieldLeak")
    public volatile static AliveDetector instance;

    /**
     * Stores the flag on the given detector and returns the same value, so it can be used inside
     * an expression.
     */
    public static boolean setDetectPassed(AliveDetector detector, boolean detectPassed) {
        detector.detectPassed = detectPassed;
        return detectPassed;
    }

    /**
     * Double-checked locking on the volatile field creates at most one detector per process.
     */
    public static AliveDetector getInstance() {
        if (instance == null) {
            synchronized (AliveDetector.class) {
                if (instance == null) {
                    instance = new AliveDetector();
                }
            }
        }
        return instance;
    }

    /**
     * 释放资源。当前实例不再使用时请调用此方法。
     */
    public void destroy() {
        // The preview callback is cleared and the view detached from its parent. Timers,
        // detectStopped and the static token are not touched here.
        if (cameraPreview != null) {
            cameraPreview.callback = null;
            ViewGroup group = (ViewGroup) cameraPreview.getParent();
            if (group != null) {
                group.removeView(cameraPreview);
            }
            cameraPreview = null;
        }
        if (detectedListener != null) {
            detectedListener = null;
        }
        // Drops every pending post on the shared handler, including queued listener notifications.
        mainHandler.removeCallbacksAndMessages(null);
        helper = null;
        savedImagePath = null;
        modelPath = null;
    }


    /**
     * 此方法用于获取hdActions ID,请不要调用
     */
    @SuppressWarnings("unused")
    public String getHdActions() {
        return hdActions;
    }

    /**
     * 此方法用于获取检测器的敏感度，请不要调用
     */
    @SuppressWarnings("unused")
    public int getSensitivity() {
        return sensitivity;
    }


    /**
     * 初始化活体检测实例
     *
     * @param ctx                调用方法的{@link Context}
     * @param nisCameraPreview 自定义视图,用于显示相机预览
     * @param publicKey        业务Key
     */
    public void init(Context ctx, NISCameraPreview nisCameraPreview, String publicKey) {
        // Clears an error left by an earlier session so stopDetect can report again.
        errorOccurred = false;
        // Keeping the application context instead of ctx stops the singleton from holding on to
        // ctx.
        context = ctx.getApplicationContext();
        cameraPreview = nisCameraPreview;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String dns = "";
        String uuid;
        // Generated once and persisted, so the same id goes to the helper and both crash reporters
        // on every later init.
        if (preferences.contains("uuid")) {
            uuid = preferences.getString("uuid", "");
        } else {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        helper = new AliveDetectedHelper(publicKey, uuid);
        // Ends with a separator so file names can be appended. DetectedEngine copies this value
        // once, when its class initializes.
        modelPath = context.getFileStreamPath("models").getAbsolutePath() + File.separator;
        String trackImgPath;
        // Falls back to the internal files directory when external storage returns null;
        // stopDetect builds error-picture paths under this directory.
        if (context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) != null) {
            trackImgPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/nis/images" + File.separator;
        } else {
            trackImgPath = context.getFilesDir().getPath() + "/nis/images" + File.separator;
        }
        File imgDir = new File(trackImgPath);
        if (!imgDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            imgDir.mkdirs();
        }
        savedImagePath = trackImgPath;
        // Copies the "models" assets to modelPath; init() does not wait for it to finish.
        new ModelCopyTask(context, "models", modelPath).start();
        CrashReporter crashReporter = CrashReporter.Holder.INSTANCE;
        try {
            // The static initialized flags make each crash reporter set up once per process, even
            // if init() runs again. A failure is logged and init continues.
            if (!CrashReporter.initialized) {
                crashReporter.publicKey = publicKey;
                crashReporter.uuid = uuid;
                crashReporter.initTime = System.currentTimeMillis();
                if (context.getExternalFilesDir("dCrash") != null) {
                    crashReporter.initialize(context.getExternalFilesDir("dCrash").toString());
                } else {
                    crashReporter.initialize(context.getFilesDir().toString());
                }
                CrashReporter.initialized = true;
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        NativeCrashReporter nativeCrashReporter = NativeCrashReporter.Holder.INSTANCE;
        try {
            if (!NativeCrashReporter.initialized) {
                nativeCrashReporter.publicKey = publicKey;
                nativeCrashReporter.uuid = uuid;
                nativeCrashReporter.initTime = System.currentTimeMillis();
                if (context.getExternalFilesDir("dCrash") != null) {
                    nativeCrashReporter.initialize(context.getExternalFilesDir("dCrash").toString(), context.getApplicationInfo().nativeLibraryDir);
                } else {
                    nativeCrashReporter.initialize(context.getFilesDir().toString(), context.getApplicationInfo().nativeLibraryDir);
                }
                NativeCrashReporter.initialized = true;
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        //检测过程上报使用的公钥
        ReportManager.getInstance().info.publicKey = publicKey;
        ReportManager reportManager = ReportManager.getInstance();
        Context appContext = context.getApplicationContext();
        reportManager.context = appContext;
        // Network details are gathered only when allowed; otherwise the ReportInfo fields keep
        // earlier values.
        if (isAllowedUploadInfo) {
            NetworkInfo networkInfo = ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            String ip = null;
            if (networkInfo != null && networkInfo.isConnected()) {
                // On any other type ip stays null.
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    //移动网络下取第一个非回环IPv4地址
                    try {
                        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                        search:
                        while (interfaces.hasMoreElements()) {
                            Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                            while (addresses.hasMoreElements()) {
                                InetAddress address = addresses.nextElement();
                                // The first non-loopback IPv4 address wins; the labeled break
                                // leaves both loops at once.
                                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                                    ip = address.getHostAddress();
                                    break search;
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                        ip = null;
                    }
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // WifiInfo gives the address as an int, which intToIp turns into text.
                    ip = DetectionState.intToIp(((WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress());
                }
            }
            // DNS is read from the Wi-Fi DHCP info whatever the active network type; it stays
            // empty when the manager or DHCP info is null.
            WifiManager wifiManager = (WifiManager) reportManager.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                if (dhcpInfo != null) {
                    dns = "dns1:" + DetectionState.intToIp(dhcpInfo.dns1) + " dns2:" + DetectionState.intToIp(dhcpInfo.dns2);
                }
            }
            ReportManager.ReportInfo info = reportManager.info;
            info.ip = ip;
            info.dns = dns;
            info.model = Build.MODEL;
            info.osVersion = Build.VERSION.RELEASE;
            info.sdkVersion = "3.1.7";
        }
    }

    /**
     * 此方法为内部回调，请不要调用
     */
    @Override
    public void onError(int errorCode, String message) {
        // Set before stopDetect so the unfinished-action report is skipped for an errored session.
        errorOccurred = true;
        if (detectedListener != null) {
            mainHandler.post(() -> notifyError(errorCode, message));
        }
        stopDetect();
    }

    /**
     * 此方法为内部回调，请不要调用
     */
    @Override
    public void onGetConfigSuccess(String token, String actions, boolean needUpload, boolean requestCapture,
                                   String hdActions,
                                   GetConfigResponse.NosConfig nosConfig) {
        AliveDetector.mToken = token;
        // When the retry count has reached its limit, the action list is emptied, so only the
        // prepended "0" command is sent.
        if (UploadState.retryCount == UploadState.retryLimit) {
            this.actions = "";
        } else {
            this.actions = actions;
        }
        if (detectedListener != null) {
            try {
                // A "0" command is always prepended; for example, actions "23" is parsed as "023".
                // Listener exceptions are printed, not rethrown.
                detectedListener.onActionCommands(DetectionState.parseActionCommands("0" + this.actions));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Whether a verify request follows a native pass is taken from requestCapture.
        uploadRequired = requestCapture;
        this.hdActions = hdActions;
        this.nosConfig = nosConfig;
        if (cameraPreview != null) {
            cameraPreview.startPreview();
        }
        // Each session gets a new timer whose task runs once after timeOut ms. cancelTimers()
        // removes it on pass or stop.
        detectPassed = false;
        timer = new Timer("timeout");
        timerTask = new ToastUtil(this);
        timer.schedule(timerTask, timeOut);
    }

    /**
     * 此方法为内部回调，请不要调用
     */
    @Override
    public void onNativeDetectedPassed() {
        // A native pass resets the retry state before the result is delivered.
        UploadState.retryCount = 0;
        UploadState.retryLimit = -1;
        cancelTimers();
        // Without upload the listener gets onPassed at once. With upload it gets onCheck, and the
        // verify request's outcome goes through HelperResponseCallback.
        if (!uploadRequired) {
            if (detectedListener != null) {
                mainHandler.post(this::notifyPassed);
            }
        } else {
            if (detectedListener != null) {
                mainHandler.post(this::notifyCheck);
            }
            if (helper != null) {
                Map<String, String> verifyReqParam;
                try {
                    verifyReqParam = helper.buildVerifyParams(helper.verifyData);
                } catch (Exception e) {
                    ReportManager.getInstance().report("1", helper.token, "", "参数设置Json解析异常" + e.getMessage(), "");
                    Logger.e("AliveDetectedHelper", "参数设置Json解析异常:" + e.getMessage());
                    onError(1, e.getMessage());
                    stopDetect();
                    return;
                }
                HttpUtil.doPostRequestByForm(helper.verifyUrl, verifyReqParam, null, new HelperResponseCallback(helper, this));
            }
        }
        // Runs in both branches; the verify request already queued is not affected.
        stopDetect();
    }

    /**
     * 此方法为内部回调，请不要调用
     */
    @Override
    public void onPassed(boolean passed) {
        // Unlike the other callbacks, this one calls the listener on the calling thread, not
        // through mainHandler.
        if (detectedListener != null) {
            try {
                detectedListener.onPassed(passed, AliveDetector.mToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 此方法为内部回调，请不要调用
     */
    @Override
    public void onReady(boolean isReady) {
        // A not-ready engine stops the session before the listener hears about it.
        if (!isReady) {
            stopDetect();
        }
        if (detectedListener != null) {
            mainHandler.post(() -> notifyReady(isReady));
        }
    }

    @Override
    public void onStateTipChanged(ActionType actionType, String stateTip) {
        // Kept so the current action is known between tip changes; cleared in stopDetect.
        currentActionType = actionType;
        if (detectedListener != null) {
            mainHandler.post(() -> notifyStateTip(actionType, stateTip));
        }
    }


    /*
    * 是否允许采集并上报设备网络信息
    */
    @SuppressWarnings("unused")
    public void setAllowedUploadInfo(boolean isAllowedUploadInfo) {
        AliveDetector.isAllowedUploadInfo = isAllowedUploadInfo;
    }

    /**
     * 开启调试模式。
     *
     * @param enable 是否开启调试模式
     */
    public void setDebugMode(boolean enable) {
        Logger.setTag(TAG);
        Logger.enableLog(enable);
    }

    /**
     * 设置接口域名
     *
     * @param hosts 字符串数组
     */
    @SuppressWarnings("unused")
    public void setHosts(String[] hosts) {
        UploadState.hosts = hosts;
    }

    /**
     * 设置超时时间
     *
     * @param timeOut 超时毫秒数，需大于3000
     */
    @SuppressWarnings("unused")
    public void setTimeOut(long timeOut) {
        // Values must be strictly above 3000 ms: 5000 is accepted and 3000 is ignored. A value so
        // large that the sum with the current time overflows to a negative number, such as
        // Long.MAX_VALUE, is also ignored.
        if (System.currentTimeMillis() + timeOut > 0 && timeOut > 3000) {
            this.timeOut = timeOut;
        }
    }

    /**
     * 设置检测器的敏感度
     *
     * @param sensitivity 敏感度，可选值为{@link #SENSITIVITY_EASY},{@link #SENSITIVITY_NORMAL},{@link #SENSITIVITY_HARD}
     */
    public void setSensitivity(int sensitivity) {
        // Any other value is ignored silently and the current sensitivity stays.
        if (sensitivity == SENSITIVITY_EASY || sensitivity == SENSITIVITY_NORMAL || sensitivity == SENSITIVITY_HARD) {
            this.sensitivity = sensitivity;
        }
    }


    /**
     * 设置监听器，只有执行此方法的实例才会接受{@link DetectedListener}的回调。
     *
     * @param detectedListener 用于接受{@link EventCallback}回调的监听器
     */
    public void setDetectedListener(DetectedListener detectedListener) {
        // The event callback is wired only when init() has already set cameraPreview, so this must
        // follow init().
        if (detectedListener == null) {
            throw new IllegalArgumentException("alive detector listener is not allowed to be null");
        }
        this.detectedListener = detectedListener;
        if (cameraPreview != null) {
            cameraPreview.setEventCallback(this);
        }
    }

    /**
     * 开始检测。请在调用{@link AliveDetector#init(Context, NISCameraPreview, String)}之后调用本方法。
     */
    public void startDetect() {
        // Resets the upload stage to "1" and clears old records. The config request's success
        // callback is what starts the preview.
        if (detectStopped) {
            UploadState.detectStage = "1";
            UploadState.records.clear();
            detectStopped = false;
            if (helper != null) {
                helper.getConfig(this);
            }
        }
    }

    /**
     * 结束检测，释放资源。当前实例不再使用时请调用此方法。
     * 如果使用者对实例生命周期有需求，建议使用<code>"registerActivityLifecycleCallbacks"</code>监听.
     */
    @SuppressWarnings("all")
    public void stopDetect() {
        if (!detectStopped) {
            try {
                if (!detectPassed && !errorOccurred) {
                    // The limit actions.length() + 1 matches the "0" prepended in
                    // onGetConfigSuccess; for example, actions "23" gives a limit of 3, so fewer
                    // than 3 passed actions counts as unfinished.
                    if (cameraPreview != null && actions != null && cameraPreview.getCurrentAction() != null && cameraPreview.getCurrentPassedActionCount() < actions.length() + 1) {
                        String actiontip = cameraPreview.getCurrentAction().getActionTip();
                        String actionID = cameraPreview.getCurrentAction().getActionID();
                        ReportManager.getInstance().report("9", mToken, "", "", actiontip);
                        if (DetectionState.errorPicEnabled) {
                            // A non-numeric ID throws NumberFormatException, which the catch below
                            // logs.
                            if (Integer.parseInt(actionID) < errorPicNames.length) {
                                if (helper != null) {
                                    helper.uploadErrorPic(savedImagePath + errorPicNames[Integer.parseInt(actionID)], cameraPreview.getCurrentPassedActionCount(), actiontip, context);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
            // Timers are cancelled even when the report throws, since the catch lets execution
            // continue here.
            cancelTimers();
            detectStopped = true;
            if (cameraPreview != null) {
                cameraPreview.stopPreview();
                if (cameraPreview != null && cameraPreview.getIsInitSuccess()) {
                    // Set only when the preview engine started successfully; the flag is checked
                    // after the next faceDetect call.
                    DetectedEngine.destroyPending.set(true);//下一帧检测结束后销毁引擎
                }
            }
            // Clearing actions also makes the report check above fail on a later call until a new
            // config arrives.
            nosConfig = null;
            currentActionType = null;
            actions = null;
            hdActions = null;
        }
    }

    /**
     * Nulling both fields after cancelling makes repeated calls harmless.
     */
    public final void cancelTimers() {
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Each notify helper runs on the main thread and swallows listener exceptions, so a faulty
     * listener cannot break the posting code.
     */
    private void notifyPassed() {
        try {
            detectedListener.onPassed(true, mToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyCheck() {
        try {
            detectedListener.onCheck();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyReady(boolean ready) {
        try {
            detectedListener.onReady(ready);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyStateTip(ActionType actionType, String stateTip) {
        try {
            detectedListener.onStateTipChanged(actionType, stateTip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyError(int errorCode, String message) {
        try {
            // Null message or token are replaced with placeholder text before reaching the
            // listener.
            detectedListener.onError(errorCode, message == null ? "msg为空" : message,
                    mToken == null ? "获取配置失败" : mToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

/*
 * Drives one game live-stream push from setup to teardown. prepare stores the push config, builds
 * the engine call observer and initializes the Arya engine. choosePushType moves the status to
 * DETECTED, requestStartPush asks the server to begin and moves it to START_PUSH, and start hands
 * the engine to the record controller and starts the duration timer. Engine notifications lead to
 * CDN fallback, stop or disconnect. stopPush gathers QoS and timing into statistics, uploads them,
 * destroys the engine and tells the server. Status, type and the adapter are plain fields read and
 * written from engine callbacks, the AsyncTask pool and handler tasks without locking.
 */
package com.kwai.opensdk.gamelive.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kwai.common.internal.net.HttpResponse;
import com.kwai.common.utils.ResUtil;
import com.kwai.common.utils.ViewUtil;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.arya.AryaAdapter;
import com.kwai.opensdk.gamelive.common.PreferenceUtil;
import com.kwai.opensdk.gamelive.data.ChangeProviderResponse;
import com.kwai.opensdk.gamelive.data.PhotoType;
import com.kwai.opensdk.gamelive.data.QLivePushConfig;
import com.kwai.opensdk.gamelive.data.QLivePushEndInfo;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.OutOfReconnectLimitException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ServerException;
import com.kwai.opensdk.gamelive.log.LivePushStatistics;
import com.kwai.opensdk.gamelive.network.ApiRequest;
import com.kwai.opensdk.gamelive.recordscreen.IRecordController;
import com.kwai.video.arya.Arya;
import com.kwai.video.arya.QosInfo;
import com.kwai.video.arya.SignalMessageHandler;
import com.kwai.video.arya.observers.AryaCallObserver;
import com.kwai.video.arya.observers.AryaQosObserver;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class LivePartnerPushSession {
    private static final String TAG = LivePartnerPushSession.class.getSimpleName();
    /**
     * Cleared when a restart request fails, so retries every RETRY_INTERVAL do not toast again;
     * set back after a restart succeeds.
     */
    private boolean mShowRetryToast = true;
    /**
     * Counts CDN fallback attempts and is never reset; with MAX_FALLBACK_RETRY at 1, calls with
     * counts 0 and 1 both proceed, and the third call ends the push instead.
     */
    private int mFallbackCount = 0;
    /**
     * Static, so the value given to setHostName is shared by every session instance; start passes
     * it to the record controller.
     */
    private static String mHostName;

    public static final int MAX_FALLBACK_RETRY = 1;

    /**
     * Milliseconds: the minimum gap between a push server error and the restart, and the pause
     * between failed restart requests.
     */
    static final long RETRY_INTERVAL = 2000;
    private static final long TIMER_INTERVAL = 1000;
    private boolean mIsLoadingGift = false;

    private Bitmap bitmap = null;

    public enum NetworkStatus {
        BAD,
        NORMAL,
        GOOD
    }

    public enum Type {
        ORIGIN,
        CDN
    }

    public enum Status {
        INIT,
        DETECTED,
        START_PUSH,
        STOP,
        CONNECTED,
        DISCONNECTED,
        ERROR
    }

    private boolean mNeedShowWatchingUsers = false;

    /**
     * Decides which start API requestStartPush calls and how stop stops the stream; fallbackToCdn
     * forces it to CDN.
     */
    private Type mType;
    private Status mStatus;
    private AryaCallObserver mCallObserver;
    private QLivePushConfig mLivePushConfig;
    private AryaAdapter mAryaAdapter;
    private PushTypeChooser mTypeChooser;
    private boolean mHasStartPush = false;
    /**
     * Still sent with ORIGIN start requests in requestStartPush; set through setStreamId.
     */
    @Deprecated
    private String mStreamId;
    private IRecordController mRecordController;
    /**
     * Only sent with ORIGIN start requests.
     */
    private String mPrePushAttach;
    /**
     * Filled and uploaded in stopPush.
     */
    private LivePushStatistics mLivePushStatistics = new LivePushStatistics();

    /**
     * Starts in INIT with CDN type and no record controller, so start and stop skip recording.
     */
    public LivePartnerPushSession(Context context, boolean needShowWatchingUsers) {
        this(context, Status.INIT, Type.CDN, needShowWatchingUsers, null);
    }

    /**
     * Creates the engine adapter at once, so mAryaAdapter is non-null until onDestroy sets it to
     * null. recordController may be null.
     */
    public LivePartnerPushSession(Context context, Status status, Type type,
            boolean needShowWatchingUsers, IRecordController recordController) {
        mAryaAdapter = new AryaAdapter(context);
        mTypeChooser = new PushTypeChooser(this);
        mStatus = status;
        mType = type;
        mNeedShowWatchingUsers = needShowWatchingUsers;
        mRecordController = recordController;
    }

    /**
     * Buckets an uplink value: below 3 is BAD, above 8 is GOOD, 3 to 8 inclusive is NORMAL; for
     * example, 2 gives BAD and 9 gives GOOD.
     */
    private NetworkStatus getNetworkStatus(int uplink) {
        if (uplink < 3) {
            return NetworkStatus.BAD;
        }
        if (uplink > 8) {
            return NetworkStatus.GOOD;
        }
        return NetworkStatus.NORMAL;

    }

    /**
     * Switches the session to CDN and, on the AsyncTask pool, asks the server for a new provider
     * URL, then restarts the engine stream on it. A missing response or empty URL makes the method
     * call itself again on that worker thread. Each call raises the counter, so repeated failures
     * end in stopPush once mFallbackCount exceeds MAX_FALLBACK_RETRY.
     */
    private void fallbackToCdn(final String call, final int type) {
        Log.i("fallbackToCdn", String.valueOf(type));
        if (mFallbackCount > MAX_FALLBACK_RETRY) {
            mStatus = Status.DISCONNECTED;
            // Uses the same end code 24 that onNotify treats as ending the push.
            stopPush(String.valueOf(24));
            return;
        }
        mFallbackCount++;
        // Set before the request, so getType and stop already see CDN while the URL is pending.
        mType = Type.CDN;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>(1);
                // Reads the config stored by prepare, so prepare must have run before any
                // fallback.
                params.put("liveStreamId", mLivePushConfig.getLiveStreamId());
                HttpResponse<ChangeProviderResponse> response = ApiRequest.doHttp(
                        "/rest/n/live/game/changeProvider",
                        ApiRequest.MethodType.POST_FORM, params, ChangeProviderResponse.class);
                if (response.getData() != null) {
                    if (!TextUtils.isEmpty(response.getData().url)) {
                        // Records CDN push reason 3 in preferences before the engine restarts.
                        PreferenceUtil.setPushCdnReason(GameLive.getInstance().getContext(), 3);
                        Arya.LiveStreamParam param = new Arya.LiveStreamParam();
                        param.audioOnly = false;
                        // Reuses the call id that came with the engine notification.
                        param.callId = call;
                        param.rtmpUrl = response.getData().url;
                        mAryaAdapter.getArya().startLiveStream(param);
                    } else {
                        // Retries at once on this worker thread; the counter check at the top of
                        // the method bounds the recursion.
                        fallbackToCdn(call, type);
                        if (GameLive.getInstance().getLiveListener() != null) {
                            GameLive.getInstance().getLiveListener().onStatisticsEvent("MonitorKey", "FallbackError");
                        }
                    }
                } else {
                    fallbackToCdn(call, type);
                    if (GameLive.getInstance().getLiveListener() != null) {
                        GameLive.getInstance().getLiveListener().onStatisticsEvent("MonitorKey", "FallbackError");
                    }
                }
            }
        });
    }

    /**
     * Ends the push through stopPush, with the engine notification type as the end code.
     */
    private void onDisconnect(int errorCode) {
        stopPush(String.valueOf(errorCode));
    }

    public AryaAdapter getAryaAdapter() {
        return mAryaAdapter;
    }

    /**
     * Must run before start, stopPush, restartPush or any fallback, because it stores the config
     * that they read. It also initializes the engine with the observer built here.
     */
    public void prepare(QLivePushConfig livePushConfig, SignalMessageHandler signalMessageHandler,
            AryaQosObserver qosObserver) {
        mLivePushConfig = livePushConfig;
        mCallObserver = new AryaCallObserver() {
            @Override
            public void onNotify(final String call, final int type) {
                Log.d("live-state", "onNotify => call id:" + call + "/" + type + "/" + String.valueOf(mType));

                // 22: may fall back to CDN, 24 and 27: end the push, 23: stop streaming
                if (type == 22) {
                    // Fallback is scheduled only if the user has not stopped the session and
                    // preferences allow it. The delay also comes from preferences, and the delayed
                    // task does not recheck the status.
                    boolean showFailDialog =
                            mStatus != Status.STOP && PreferenceUtil.isAllowPushFallback(
                                    GameLive.getInstance().getContext());
                    if (showFailDialog) {
                        GameLive.getInstance().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fallbackToCdn(call, type);
                            }
                        }, PreferenceUtil.getChangeProviderDelay(GameLive.getInstance().getContext()));
                    }
                } else if (type == 24) {
                    // onDisconnect destroys the engine first. The status then becomes STOP, so a
                    // later type 22 no longer schedules a fallback.
                    onDisconnect(type);
                    mStatus = Status.STOP;
                } else {
                    // stop sets STOP when the adapter still exists, so for a CONNECTED session, 23
                    // skips the disconnect check below. After onDestroy, stop returns early and a
                    // CONNECTED session still disconnects.
                    if (type == 23) {
                        stop();
                    }
                    if (type == 27) {
                        onDisconnect(type);
                        mStatus = Status.STOP;
                    }
                    // Any remaining type ends the push only for a CONNECTED session and marks it
                    // DISCONNECTED.
                    if (mStatus == Status.CONNECTED) {
                        onDisconnect(type);
                        mStatus = Status.DISCONNECTED;
                    }
                }
            }

            @Override
            public void onMediaServerInfo(String callId, String serverIp, int port, boolean isOrigin) {

            }
        };

        // The crash flag is set only when hardware encoding is enabled and a hardware-encode crash
        // was recorded earlier.
        if (LiveStaticConfig.isLiveHardwareEncodeEnabled(GameLive.getInstance().getContext())) {
            if (PreferenceUtil.liveHardwareEncodeHasCrash(GameLive.getInstance().getContext())) {
                PreferenceUtil.setHardwareEncodeLiveCrashFlag(GameLive.getInstance().getContext(),
                        true);
            }
        }

        mAryaAdapter.getArya().init(signalMessageHandler, mCallObserver, qosObserver);
        mAryaAdapter.initConfig(mLivePushConfig);

        // The engine runs this push without requesting audio focus and without noise suppression.
        mAryaAdapter.getArya().setRequestAudioFocus(false);
        mAryaAdapter.getArya().setEnableNoiseSuppression(false);
    }

    /**
     * Its tick does nothing. stopPush reads getElapse from it as the total push duration. start
     * starts it; stopPush and long-link errors stop it.
     */
    private CustomTimer mCustomTimer = new CustomTimer(TIMER_INTERVAL) {

        @Override
        protected void run(long millisUntilFinished) {

        }
    };

    /**
     * Returns early once onDestroy has cleared the adapter. It is also called from restartPush.
     * mHasStartPush later decides whether errors must also destroy the session.
     */
    public void start() {

        if (mAryaAdapter == null) {
            return;
        }
        if (mRecordController != null) {
            mRecordController.start(mAryaAdapter, mType, mHostName);
        }
        mCustomTimer.start();
        mHasStartPush = true;
    }

    /**
     * Destroys with code 0 only when start never ran; a started session is left alone.
     */
    public void checkNeedDestoryManual() {
        if (!mHasStartPush) {
            onDestroy("0");
        }
    }

    /**
     * Runs on the game handler; onDestroy posts it before releasing the engine.
     */
    private Runnable destroyRunable = new Runnable() {
        @Override
        public void run() {
            if (mRecordController != null) {
                mRecordController.stop();
            }
        }
    };

    /**
     * Releases the engine and bitmap and reports the end code. After this, the adapter is null, so
     * start, stop, signal forwarding and hidePrivacyBitmap become no-ops.
     */
    private void onDestroy(String code) {
        // The record controller stops asynchronously, so the engine may be uninitialized before
        // recording has stopped.
        GameLive.getInstance().getHandler().post(destroyRunable);
        if (mAryaAdapter != null) {
            // Clears any privacy image before uninit.
            mAryaAdapter.getArya().replaceVideoWithBitmap(null);
            mAryaAdapter.getArya().uninit();
        }
        mAryaAdapter = null;
        // Setting the field to null after recycling lets getPrivacyBitmap render a fresh image if
        // it is asked again.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (GameLive.getInstance().getLiveListener() != null) {
            GameLive.getInstance().getLiveListener().onLiveEnd(code);
        }
    }

    /**
     * Stops recording and the engine stream with reason userExit and marks the session STOP, but
     * keeps the engine alive. For ORIGIN, the stream is stopped only when prepare has stored a
     * config.
     */
    public void stop() {
        if (mAryaAdapter == null) {
            return;
        }
        if (mRecordController != null) {
            mRecordController.stop();
        }
        mStatus = Status.STOP;
        if (mType == Type.CDN) {
            mAryaAdapter.getArya().stopLiveStream("userExit");
        } else {
            if (mLivePushConfig != null) {
                mAryaAdapter.getArya().stopLiveStream("userExit");
            }
        }
    }

    /**
     * Passes the server signal to the engine as serialized bytes; it is dropped after onDestroy.
     */
    public void onVoipSignal(LiveStreamMessages.SCVoipSignal signal) {
        if (mAryaAdapter != null) {
            mAryaAdapter.getArya().postReceivedSignalingMessage(
                    LiveStreamMessages.SCVoipSignal.toByteArray(signal));
        }
    }

    /**
     * Sorts long-connection failures. A ServerException with code 60 is only logged. Codes 601 to
     * 603 show a tip dialog, report an event, stop the timer and the push, and destroy with
     * -100016 if start never ran or the code is 601. Other codes from 600 up, except 608, toast
     * the message. Reaching the reconnect limit stops the push and destroys only if start never
     * ran. Any other throwable is printed.
     */
    public void handlerServerException(Throwable throwable) {
        if (throwable instanceof ServerException) {
            final ServerException exception = (ServerException) throwable;
            if (exception.errorCode != 60) {
                switch (exception.errorCode) {
                    case 601:
                    case 602:
                    case 603:
                        if (GameLive.getInstance().getLiveListener() != null) {
                            // The dialog is UI, so it is posted to the main looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    GameLive.getInstance().getLiveListener().showTipDialog(
                                            "" + exception.errorCode,
                                            exception.errorMessage);
                                }
                            });
                        }
                        if (GameLive.getInstance().getLiveListener() != null) {
                            GameLive.getInstance().getLiveListener().onStatisticsEvent("MonitorKey", "LongLinkError");
                        }
                        mCustomTimer.stop();
                        stop();
                        // For example, code 602 with mHasStartPush true stops the push but skips
                        // onDestroy.
                        if (!mHasStartPush || exception.errorCode == 601) {
                            onDestroy("-100016");
                        }
                        break;
                    default:
                        if (exception.errorCode >= 600 && exception.errorCode != 608) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(GameLive.getInstance().getContext(), exception.errorMessage,
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        break;
                }
            }

            Log.e(TAG, " error :" + exception.errorCode + "  " + exception.errorMessage);

        } else if (throwable instanceof OutOfReconnectLimitException) {
            stop();
            if (!mHasStartPush) {
                onDestroy("-100016");
            }
        } else {
            throwable.printStackTrace();
        }
    }

    /**
     * Passes the current adapter, which is null after onDestroy, to the chooser. It sets DETECTED
     * on success or DISCONNECTED on error before forwarding to the caller's listener.
     */
    public void choosePushType(final PushTypeChooser.Listener listener) {
        mTypeChooser.detect(mAryaAdapter, new PushTypeChooser.Listener() {
            @Override
            public void onSuccess() {
                mStatus = Status.DETECTED;
                listener.onSuccess();
            }

            @Override
            public void onError(String code, String msg) {
                mStatus = Status.DISCONNECTED;
                listener.onError(code, msg);
            }
        });
    }

    /**
     * Acts only in DETECTED, so choosePushType must succeed first. Any other status returns
     * without calling the listener. The status becomes START_PUSH right after the request is sent,
     * before any reply, so a repeated call is ignored.
     */
    public void requestStartPush(String liveTitle, File file, boolean isVertical,
            int bitrate,
            final ApiListener<QLivePushConfig> listener) {
        if (mStatus != Status.DETECTED) {
            return;
        }

        if (mType == Type.ORIGIN) {
            LiveApi.startLiveMatePushOrigin(liveTitle, file, isVertical, bitrate, mStreamId,
                    mPrePushAttach, listener);
        } else if (mType == Type.CDN) {
            LiveApi.startLiveMatePush(liveTitle, file, isVertical, bitrate, listener);
        }
        mStatus = Status.START_PUSH;
    }

    /**
     * Asks the server to restart the stream and copies the new RTMP URL, hosts and socket ports
     * into the current config. It then calls start on the game handler no sooner than
     * RETRY_INTERVAL after the error time. Example: with the error at 10000 ms and the reply at
     * 10500 ms, start is delayed 1500 ms; a reply at 12500 ms starts at once. On failure it
     * retries every RETRY_INTERVAL with the same error time and no toast.
     */
    void restartPush(final long lastPushServerErrorTime) {
        Log.i("restartPush", "");
        if (mShowRetryToast) {
            Toast.makeText(GameLive.getInstance().getContext(), "网络不好，正在重新连接…",
                    Toast.LENGTH_SHORT)
                    .show();
        }
        LiveApi.restartLiveMatePush(mLivePushConfig.getLiveStreamId(),
                new ApiListener<QLivePushConfig>() {
                    @Override
                    public void onSuccess(final QLivePushConfig pushConfig) {
                        // Updates the existing config in place, so getReferer, stopPush and
                        // fallback use the new values.
                        mLivePushConfig.setPushRtmpUrl(pushConfig.getPushRtmpUrl());
                        mLivePushConfig.setHosts(pushConfig.getHosts());
                        mLivePushConfig.setSocketHostPorts(pushConfig.getSocketHostPorts());
                        long currentTime = SystemClock.elapsedRealtime();
                        if (currentTime - lastPushServerErrorTime < RETRY_INTERVAL) {
                            GameLive.getInstance().getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    start();
                                }
                            },
                                    RETRY_INTERVAL - (currentTime - lastPushServerErrorTime));
                        } else {
                            GameLive.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    start();
                                }
                            });
                        }
                        mShowRetryToast = true;
                    }

                    @Override
                    public void onError(String code, String msg) {
                        mShowRetryToast = false;
                        GameLive.getInstance().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                restartPush(lastPushServerErrorTime);
                            }
                        }, RETRY_INTERVAL);

                    }
                });
    }

    String getReferer() {
        return String.format("ks://live/%s/%s/%d",
                GameLive.getInstance().getAccountInfo().getUid(),
                mLivePushConfig.getLiveStreamId(),
                PhotoType.LIVESTREAM.toInt());
    }

    /**
     * Statistics are gathered before onDestroy, because getQosInfo returns null once the adapter
     * is gone. It needs the config from prepare. The server's reply to the stop call is ignored.
     */
    public void stopPush(String endCode) {

        mLivePushStatistics.endSoundEffect(1,
                GameLive.getInstance().getContext().getResources().getString(
                        ResUtil.getString(GameLive.getInstance().getContext(), "soundeffect_default")),
                false);

        QosInfo qosInfo = getQosInfo();
        String cdnHost = "";
        String rtmpUrl = mLivePushConfig.getPushRtmpUrl();
        if (!TextUtils.isEmpty(rtmpUrl)) {
            try {
                rtmpUrl = rtmpUrl.replaceFirst("rtmp", "http");
                URL url = new URL(rtmpUrl);
                cdnHost = url.getHost();
            } catch (Exception e) {
            }
        }
        // The HD preference maps to resolution type 2, otherwise 1; server mode is 1 for CDN and 2
        // for ORIGIN.
        mLivePushStatistics.setVideoResolutionType(
                PreferenceUtil.isLivePartnerHD(GameLive.getInstance().getContext()) ? 2 : 1)
                .setLiveStreamHost(cdnHost)
                .exitFullScreen()
                .setServerMode(getType() == Type.CDN ? 1 : 2);
        if (qosInfo != null) {
            mLivePushStatistics
                    .setDroppedFrameCnt(qosInfo.getDroppedVideoFrames())
                    .setEncodedFrameCnt(qosInfo.getEncodedFrames())
                    .setLiveStreamServerIp(qosInfo.getRtmpHostIP())
                    .setTraffic(qosInfo.getUploadedKByte())
                    .setLiveErrorCode(qosInfo.getErrorCode())
                    .setSdkVersionNum(qosInfo.getSdkVersion())
                    .setRealtimeUploadNum(qosInfo.getRtUploadNum())
                    .setBlockCount(qosInfo.getBlockCnt())
                    .setIdc(qosInfo.getIdc())
                    .setMcuRetryCount(
                            getType() == Type.ORIGIN ? qosInfo.getRetryCnt() : 0);
        }

        if (mCustomTimer != null) {
            mLivePushStatistics.setAllDuration(mCustomTimer.getElapse())
                    .setLiveStreamId(mLivePushConfig.getLiveStreamId());

        }

        mLivePushStatistics.upload(getReferer());

        // The timer stops only after its elapsed time has been read above.
        mCustomTimer.stop();
        onDestroy(endCode);
        LiveApi.stopLiveMatePush(mLivePushConfig.getLiveStreamId(),
                new ApiListener<QLivePushEndInfo>() {
                    @Override
                    public void onError(String code, String msg) {
                    }

                    @Override
                    public void onSuccess(QLivePushEndInfo pushEndInfo) {

                    }
                });
    }

    public LivePushStatistics getLivePushStatistics() {
        return mLivePushStatistics;
    }

    /**
     * Returns null after onDestroy; stopPush then skips the engine statistics.
     */
    public QosInfo getQosInfo() {
        if (mAryaAdapter == null) {
            return null;
        }
        return mAryaAdapter.getArya().getQosInfo();
    }

    /**
     * Changes which start API requestStartPush uses and which stop path runs.
     */
    public void setType(Type type) {
        this.mType = type;
    }

    public void setStreamId(String streamId) {
        this.mStreamId = streamId;
    }

    public Type getType() {
        return mType;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setPrePushAttach(String prePushAttach) {
        this.mPrePushAttach = prePushAttach;
    }

    /**
     * Renders the privacy layout off screen into a screen-sized ARGB bitmap and stores it. In
     * landscape, width and height are swapped, so 1080x2340 display metrics give a 2340x1080
     * bitmap. The view is measured and laid out at exactly that size before drawing, since it is
     * never attached to a window.
     */
    private void initPrivacyBitmap() {
        int width = GameLive.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
        int height = GameLive.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
        if (PreferenceUtil.isLivePartnerLandscape(GameLive.getInstance().getContext())) {
            int temp = width;
            width = height;
            height = temp;
        }
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        FrameLayout l;
        if (!PreferenceUtil.isLivePartnerLandscape(GameLive.getInstance().getContext())) {
            l = (FrameLayout) LayoutInflater.from(GameLive.getInstance().getContext()).inflate(
                    ResUtil.getLayout(GameLive.getInstance().getContext(), "live_partner_privacy_bitmap_layout"), null,
                    false);
        } else {
            l = (FrameLayout) LayoutInflater.from(GameLive.getInstance().getContext()).inflate(
                    ResUtil.getLayout(GameLive.getInstance().getContext(),
                            "live_partner_privacy_bitmap_layout_horizontal"),
                    null,
                    false);
        }
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY);
        l.measure(measuredWidth, measuredHeight);
        l.layout(0, 0, width, height);
        // Only a portrait-shaped bitmap gets the center area's top margin set to minus 40 dp.
        if (height > width) {
            final View centerArea = l.findViewById(
                    ResUtil.getId(GameLive.getInstance().getContext(), "center_area"));
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) centerArea
                    .getLayoutParams();
            layoutParams.topMargin = -ViewUtil.dip2px(GameLive.getInstance().getContext(), 40);
            centerArea.setLayoutParams(layoutParams);
        }
        c.save();
        c.translate(0, 0);
        l.draw(c);
        c.restore();
        bitmap = b;
    }

    /**
     * Renders lazily on first use and reuses the result until onDestroy recycles it.
     */
    public Bitmap getPrivacyBitmap() {
        if (bitmap == null) {
            initPrivacyBitmap();
        }
        return bitmap;
    }

    /**
     * Sends the privacy image in place of the outgoing video; does nothing after onDestroy.
     */
    public void showPrivacyBitmap() {
        if (mAryaAdapter != null && getPrivacyBitmap() != null) {
            mAryaAdapter.getArya().replaceVideoWithBitmap(getPrivacyBitmap());
        }
    }

    public void hidePrivacyBitmap() {
        if (mAryaAdapter == null) {
            return;
        }
        // Passing null clears the replacement image, the same call onDestroy makes.
        mAryaAdapter.getArya().replaceVideoWithBitmap(null);
    }

    /**
     * Writes a static field, so every session sees the new value at its next start.
     */
    public void setHostName(String hostName) {
        mHostName = hostName;
    }
}

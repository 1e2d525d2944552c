/*
 * Records the screen to an MP4 file through the Arya engine, then saves it to the album or shares
 * it. After construction, every change of mCurrentStatus happens in runnables posted to mHandler's
 * single HandlerThread, so they run one at a time in posting order while the state moves from
 * STATUS_IDLE to STATUS_INIT to STATUS_RECODING, to and from STATUS_PAUSE, and back to
 * STATUS_IDLE. startRecord checks conditions and permissions; gotoRecord sets up Arya and opens
 * PermissionRequestActivity, which starts the Arya recording, gets screen-capture consent and
 * comes back here to feed screencast frames into Arya. stopRecord stops Arya, notifies a
 * StopRecordListener and clears per-recording fields, and stopAndSave and stopAndShare build on
 * it.
 */
package com.kwai.sdk.gamelive.record;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.WindowManager;

import com.kwai.opensdk.kwaishare.record.CaptureOption;
import com.kwai.opensdk.kwaishare.record.CaptureQuality;
import com.kwai.opensdk.kwaishare.record.RecordStatus;
import com.kwai.opensdk.kwaishare.record.StopRecordListener;
import com.kwai.opensdk.kwaishare.record.Utils;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.combus.GameListenerManager;
import com.kwai.sdk.combus.util.IOUtils;
import com.kwai.sdk.combus.util.PermissionUtil;
import com.kwai.sdk.combus.util.SDcardUtils;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.subbus.gamelive.IStartRecordListener;
import com.kwai.sdk.subbus.gamelive.IStopRecordListener;
import com.kwai.sdk.subbus.gamelive.ISysRecord;
import com.kwai.video.arya.Arya;
import com.kwai.video.arya.AryaManager;
import com.kwai.video.arya.GL.TextureBuffer;
import com.kwai.video.arya.SignalMessageHandler;
import com.kwai.video.arya.observers.AryaCallObserver;
import com.kwai.video.arya.observers.AryaQosObserver;
import com.kwai.video.arya.observers.AryaResultObserver;
import com.kwai.video.arya.videocapture.AryaVideoCapturer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemVideoRecord implements ISysRecord
{
    private static final String TAG = "SystemVideoRecord";
    private static final int REQUEST_CODE_RECORD_PERMISSION = 1001;
    static final int REQUEST_CODE_MEDIA_PROJECTION = 1002;
    private static final int ERROR_CODE_IS_RECORDING = 100;
    private static final int ERROR_CODE_IS_LIVING = 101;
    private static final int ERROR_CODE_ANDROID_VERSION = 102;
    private static final int ERROR_CODE_NO_ENOUGH_STORAGE_SPACE = 103;
    private static final int ERROR_CODE_RECORD_EXCEPTION = 104;
    private static final int ERROR_CODE_SAVE_VIDEO_FILE = 105;
    /**
     * 24 × 1024 × 1024 = 25,165,824 bytes; startRecord refuses with error 103 when the SD card
     * reports fewer available bytes.
     */
    private static final long MIN_STORAGE_SPACE = 24 * 1024 * 1024;//录屏所需要的最小存储空间，字节
    /**
     * Read by isRecording from any thread; initArya sets STATUS_INIT, gotoRecord STATUS_RECODING,
     * pauseRecord and resumeRecord toggle STATUS_PAUSE, and unInit returns to STATUS_IDLE.
     */
    private RecordStatus mCurrentStatus;
    private AryaVideoCapturer mCapturer;

    private Activity mActivity;
    /**
     * Package-private so StartResultRunnable can report a failed start through it; set in
     * gotoRecord and cleared when a stop completes or a cancel is delivered.
     */
    IStartRecordListener mIStartRecordListener;
    private Arya mArya;
    /**
     * Package-private so StartLiveRecordCallback can post onto the single looper this class
     * serializes its state changes on.
     */
    Handler mHandler;
    /**
     * Points at the most recently constructed recorder; PermissionRequestActivity and
     * StartLiveRecordCallback reach the recorder through it, because the activity is started by
     * Intent and cannot be handed the object.
     */
    static SystemVideoRecord sInstance;
    private File mVideoFile;
    private CaptureOption mCaptureOption;


    public SystemVideoRecord()
    {
        // Registering here means a later construction replaces the instance the helper activity
        // talks to.
        sInstance = this;
        mCurrentStatus = RecordStatus.STATUS_IDLE;
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        HandlerThread thread = new HandlerThread("SystemVideoRecord");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    /**
     * Deferred gotoRecord call built by startRecord when permissions are missing; the permission
     * listener runs it once on a full grant and then clears it, while a refusal leaves it in
     * place.
     */
    private Runnable mWaitingRunnable;

    /**
     * Returns true only when RECORD_AUDIO and WRITE_EXTERNAL_STORAGE are both already granted;
     * otherwise it requests just the missing ones under REQUEST_CODE_RECORD_PERMISSION and returns
     * false, leaving the start to the listener below.
     */
    private boolean checkAndPermission()
    {
        List<String> unGrantList = new ArrayList<>(2);
        if(!PermissionUtil.checkPermission(Manifest.permission.RECORD_AUDIO)) {
            unGrantList.add(Manifest.permission.RECORD_AUDIO);
        }
        if(!PermissionUtil.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            unGrantList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if(unGrantList.size() > 0) {
            String[] array = new String[unGrantList.size()];
            PermissionUtil.requestPermission(REQUEST_CODE_RECORD_PERMISSION, unGrantList.toArray(array), new GameListenerManager.PermissionsResultListener() {
                @Override
                public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, String[] refusedPermissions) {
                    if(requestCode == REQUEST_CODE_RECORD_PERMISSION){
                        // Any refused permission shows a toast and drops the start; only a result
                        // with nothing refused resumes it.
                        if(refusedPermissions != null && refusedPermissions.length > 0) {
                            ToastUtils.showToast(activity,"您未授予录音或者存储权限");
                        } else if (mWaitingRunnable != null) {
                            mWaitingRunnable.run();
                            mWaitingRunnable = null;
                        }

                    }
                }
            });

            // False makes startRecord store the deferred start in mWaitingRunnable, which happens
            // after this request has been issued.
            return false;
        }
        return true;
    }

    /**
     * With the single call's arguments (true, false) both branches apply:
     * setByteBufferOutputFlag(false) and setTextureToByteBufferFlag(true).
     */
    private AryaVideoCapturer createAryaCapture(boolean isEnableByteBufferCallback, boolean isEnableTexture){
        AryaVideoCapturer capturer = new AryaVideoCapturer(mActivity);
        if(isEnableByteBufferCallback)
        {
            capturer.setByteBufferOutputFlag(false);
        }
        if(!isEnableTexture)
        {
            capturer.setTextureToByteBufferFlag(true);
        }

        return capturer;
    }


    private String createVideoPath()
    {
        // Names have one-second resolution, ScreenRecord- followed by the current time in the
        // yyyy-MM-dd-HH-mm-ss pattern, so two starts in the same second get the same path in the
        // ScreenRecord folder of external storage.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
        String fileName = "ScreenRecord-" + timeStamp + ".mp4";
        return Environment.getExternalStorageDirectory() + "/ScreenRecord/" + fileName;
    }

    /**
     * Prepares the output file on the caller's thread, then queues Arya setup and the start check
     * on mHandler in that order; the handler's FIFO order makes initArya's runnable finish before
     * the status check reads mCurrentStatus.
     */
    private void gotoRecord(final Activity activity, final CaptureOption option, final IStartRecordListener listener){
        final String videoPath = createVideoPath();
        final File videoFile = new File(videoPath);
        // An existing file at the path is reused as is; missing parent folders are created first.
        if(!videoFile.exists()){
            try {
                File parentFile = videoFile.getParentFile();
                if(!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                videoFile.createNewFile();
            } catch (IOException exception) {
                exception.printStackTrace();
                KwaiSdk.printlnLog(4, "SystemVideoRecord: create vido file fail, exception=" + exception);
            }
        }

        initArya(activity.getApplicationContext(), option);

        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // A start during a recording is rejected with error 100 and leaves that
                // recording's fields untouched; initArya's runnable has already skipped its setup
                // for the same state.
                if(mCurrentStatus == RecordStatus.STATUS_RECODING){
                    if(listener != null) {
                        listener.onRecordError(ERROR_CODE_IS_RECORDING, "cancel record, now is recording,you need call stopRecord");
                    }
                } else {
                    // These fields are set only once the start is accepted, and stopRecord's
                    // completion clears them again.
                    mActivity = activity;
                    mIStartRecordListener = listener;
                    mCurrentStatus = RecordStatus.STATUS_RECODING;
                    mCaptureOption = option;
                    mVideoFile = videoFile;

                    // An Activity is needed to call startActivityForResult for screen-capture
                    // consent, so the flow continues in PermissionRequestActivity.onCreate.
                    Intent intent = new Intent(activity, PermissionRequestActivity.class);
                    activity.startActivity(intent);
                }

            }
        });
    }

    private void initArya(final Context context, final CaptureOption captureOption)
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Setup happens only from STATUS_IDLE or STATUS_INIT, so a call during recording
                // or pause leaves the existing Arya as it is.
                if(mCurrentStatus == RecordStatus.STATUS_IDLE || mCurrentStatus == RecordStatus.STATUS_INIT){
                    Arya.AryaConfig aryaConfig = new Arya.AryaConfig();
                    aryaConfig.videoTargetWidth = captureOption.getCaptureQuality().getVideoTargetWidth();
                    aryaConfig.videoTargetHeight = captureOption.getCaptureQuality().getVideoTargetHeight();
                    int screenWidth = 0;
                    int screenHeight = 0;
                    // getRealSize from API 17 gives the full display size; below that, or with no
                    // WindowManager, both sizes stay 0 and the fallback below is used.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        if(wm != null){
                            Point point = new Point();
                            wm.getDefaultDisplay().getRealSize(point);
                            screenWidth = point.x;
                            screenHeight = point.y;
                        }
                    }

                    if (screenWidth == 0) {
                        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                        screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                    }

                    // Keeps the quality's target width and derives the height from the screen
                    // aspect ratio with integer division, e.g. a 2340×1080 screen and target width
                    // 1280 give 1080 × 1280 / 2340 = 590; portrait scales the width from the
                    // target height the same way, and a square screen keeps both quality sizes.
                    if(screenWidth > screenHeight) {
                        aryaConfig.videoTargetHeight = screenHeight * captureOption.getCaptureQuality().getVideoTargetWidth() / screenWidth;
                    } else if(screenHeight > screenWidth){
                        aryaConfig.videoTargetWidth = screenWidth * captureOption.getCaptureQuality().getVideoTargetHeight() / screenHeight;
                    }

                    KwaiSdk.printlnLog(1, "SystemVideoRecord: width:" + aryaConfig.videoTargetWidth + " / height:" + aryaConfig.videoTargetHeight);

                    aryaConfig.videoInitBitrateKbps = captureOption.getCaptureQuality().getVideoInitBitrateKbps();
                    // The range is widened so it always contains the initial bitrate, e.g. init
                    // 2000 with min 2500 and max 1500 becomes min 2000 and max 2000.
                    aryaConfig.videoMinBitrateKbps = Math.min(captureOption.getCaptureQuality().getVideoInitBitrateKbps(), captureOption.getCaptureQuality().getVideoMinBitrateKbps());
                    aryaConfig.videoMaxBitrateKbps = Math.max(captureOption.getCaptureQuality().getVideoInitBitrateKbps(), captureOption.getCaptureQuality().getVideoMaxBitrateKbps());
                    aryaConfig.useExternalAudioDevice = false;
                    aryaConfig.videoEnableHwEnc = captureOption.isSupportHardEncode();
                    aryaConfig.videoEnableCrop = true;
                    aryaConfig.appName = context.getPackageName();
                    aryaConfig.appVersion = Utils.getAppVersionName(context);
                    aryaConfig.enableAudioPreProcess = false;
                    aryaConfig.useOfflineRecord = true;

                    // startRecord always sets useHighProfile to false, so a start through it never
                    // takes this branch.
                    if(captureOption.isUseHighProfile()) {
                        aryaConfig.videoEncConfig = "{\"mediacodec\":{\"livestream\":{\"profile\":2}}}";
                    }
                    mArya = AryaManager.getInstance().createArya(context);
                    mArya.init(
                            new SignalMessageHandler()
                            {
                                @Override
                                public void sendSignalMessage(byte[] bytes)
                                {
                                    // do nothing
                                }
                            },
                            new AryaCallObserver()
                            {
                                @Override
                                public void onNotify(String s, int i)
                                {
                                    // Notification code 27 calls stopRecord with no
                                    // StopRecordListener, so nobody receives an end or error
                                    // callback from that stop.
                                    if(i == 27){
                                        stopRecord(null);
                                    }
                                }
                            },

                            new AryaQosObserver() {
                                @Override
                                public void onQosEventUpdated(int level, String message) {
                                }
                            });

                    mArya.updateConfig(aryaConfig);
                    // Marking STATUS_INIT only after init and updateConfig lets gotoRecord's
                    // queued check find a configured engine.
                    mCurrentStatus = RecordStatus.STATUS_INIT;
                }
            }
        });
    }


    /**
     * Registered on the MediaProjection once capture begins; when the system stops the projection
     * it queues a full stopRecord and reports the ending to the start listener as error 104 even
     * when Arya stops cleanly, or passes on the stop's own error code.
     */
    private class ProjectionStopCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopRecord(new StopRecordListener() {
                        @Override
                        public void onRecordEnd() {
                            if(mIStartRecordListener != null) {
                                mIStartRecordListener.onRecordError(ERROR_CODE_RECORD_EXCEPTION, "record exception");
                            }
                        }

                        @Override
                        public void onRecordEndError(int errorCode, String msg) {
                            if(mIStartRecordListener != null) {
                                mIStartRecordListener.onRecordError(errorCode, msg);
                            }
                            KwaiSdk.printlnLog(1, "onRecordEndError() errorCode=" + errorCode + "  msg="+msg);
                        }
                    });


                }
            });
        }
    }

    /**
     * Set in onGrantRecordPermission and cleared together with mCallback after a completed stop,
     * which unregisters the callback first.
     */
    private MediaProjection mMediaProjection;
    private ProjectionStopCallback mCallback;
    /**
     * Package-private so StartResultRunnable can store it; null means no consent request from the
     * current start is pending, or a stop has completed.
     */
    MediaProjectionManager mProjectionManager;

    /**
     * Sends the event with a traceId made from the current time in milliseconds, as a decimal
     * string.
     */
    private void report(String key){
        Map<String, String> params = new HashMap<>();
        params.put("traceId", "" + System.currentTimeMillis());

        KwaiSdk.report(key, params);
    }
    /**
     * Runs after the user grants screen capture: it tells the start listener recording began,
     * turns the consent Intent into a MediaProjection through the manager stored by
     * StartResultRunnable, and starts a screencast whose frames feed Arya, which is already
     * recording to mVideoFile.
     */
    private void onGrantRecordPermission(final Intent data, final Activity activity){
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if(mIStartRecordListener != null){
                    mIStartRecordListener.onRecordStart();
                }

                report("allin_sdk_start_record");


                //获取MediaProjection对象
                mMediaProjection = mProjectionManager.getMediaProjection(Activity.RESULT_OK, data);
                // A null handler delivers the callback on the calling thread's looper, here
                // mHandler's, so a projection stopped by the system ends the recording through
                // ProjectionStopCallback.
                mCallback = new ProjectionStopCallback();
                mMediaProjection.registerCallback(mCallback, null);

                mCapturer = createAryaCapture(true, false);

                // The screencast is sized from the quality's own width, height and FPS, not from
                // the screen-adjusted sizes initArya gave Arya.
                mCapturer.startScreencast(new AryaVideoCapturer.AryaVideoCapturerCallback() {
                    @Override
                    public void onRawVideo(int format, byte[] frame, int width, int height, long frameTime, int orientation, int flags, String tag) {
                        // Frames that arrive after unInit cleared mArya are dropped; a nonzero
                        // return is only logged.
                        if (mArya != null) {
                            Arya.VideoFrameAttribute attribute = new Arya.VideoFrameAttribute(format, width, height, frameTime, orientation, flags, tag, 201);
                            int ret = mArya.inputRawVideo(frame, attribute);
                            if (ret != 0) {
                                KwaiSdk.printlnLog(1, "SystemVideoRecord: Arya Demo video frame was not processed because:" + ret);
                            }
                        }
                    }

                    @Override
                    public void onRawVideo(TextureBuffer textureFrame, String tag) {
                        if (mArya != null) {
                            mArya.inputRawVideo(textureFrame, tag, 201);
                        } else {
                            // With no Arya to take the texture, it is released here so the buffer
                            // is given back.
                            textureFrame.release();
                        }
                    }

                    @Override
                    public void onScreencastStopped() {

                    }
                }, mMediaProjection, mCaptureOption.getCaptureQuality().getVideoTargetWidth(), mCaptureOption.getCaptureQuality().getVideoTargetHeight(), mCaptureOption.getCaptureQuality().getVideoTargetFPS());

                // The helper activity is closed only after the screencast has been started.
                activity.finish();
            }
        });


    }

    /**
     * Handles refused consent: the Arya recording already started is stopped with no
     * StopRecordListener, then a second queued runnable reports onRecordCancel and clears the
     * start listener.
     */
    private void onRejectRecordPermission(){
        stopRecord(null);
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if(mIStartRecordListener != null){
                    mIStartRecordListener.onRecordCancel();
                }
                mIStartRecordListener = null;
            }
        });
    }

    /**
     * From STATUS_RECODING or STATUS_PAUSE it asks Arya to stop and, when Arya answers, posts a
     * completion that calls the listener and releases per-recording resources; from STATUS_INIT it
     * only releases Arya and never calls the listener; in STATUS_IDLE or with no Arya it does
     * nothing.
     */
    private void stopRecord(final StopRecordListener listener){
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if(mCurrentStatus != RecordStatus.STATUS_IDLE && mArya != null) {
                    if(mCurrentStatus == RecordStatus.STATUS_RECODING || mCurrentStatus == RecordStatus.STATUS_PAUSE){
                        mArya.stopLiveRecording(new AryaResultObserver(){
                            @Override
                            public void onResult(final int result, String message) {
                                mHandler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Only result 0 counts as a clean end and is reported; any
                                        // other value goes to onRecordEndError with that code.
                                        if (result == 0) {
                                            if (listener != null) {
                                                listener.onRecordEnd();
                                            }
                                            report("allin_sdk_end_record");
                                        } else {
                                            if (listener != null) {
                                                listener.onRecordEndError(result, "end record failed");
                                            }
                                        }

                                        // The listener runs before these fields are cleared, which
                                        // is what lets stopAndSave and stopAndShare still read
                                        // mActivity and mVideoFile in onRecordEnd.
                                        if(mCapturer != null){
                                            mCapturer.release();
                                            mCapturer = null;
                                        }

                                        if(mMediaProjection != null){
                                            mMediaProjection.unregisterCallback(mCallback);
                                            mMediaProjection = null;
                                            mCallback = null;
                                        }

                                        mActivity = null;
                                        mCaptureOption = null;
                                        mProjectionManager = null;
                                        mIStartRecordListener = null;
                                        mVideoFile = null;
                                    }
                                });

                            }
                        });
                    }
                    // Queued right after the stop request without waiting for Arya's answer; it
                    // also runs from STATUS_INIT, where no stop is requested.
                    unInit();
                }
            }
        });
    }


    /**
     * 释放Arya，之后状态将标记为STATUS_IDLE
     */
    final void unInit()
    {
        // Posted so it is ordered after work already queued on mHandler; the state becomes
        // STATUS_IDLE even when no Arya was created.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (mArya != null)
                {

                    mArya.uninit();
                    mArya = null;
                }
                mCurrentStatus = RecordStatus.STATUS_IDLE;
            }
        });
    }



    @Override
    public boolean isRecording()
    {
        // True in STATUS_INIT and STATUS_PAUSE as well, so a configured but not yet started
        // recorder already counts as recording.
        return mCurrentStatus != RecordStatus.STATUS_IDLE;
    }

    public void onActivityResultFromPermissionRequestActivity(final Activity activity, final int requestCode, final int resultCode, final Intent data){
        // Re-posted from the activity's thread to mHandler, where StartResultRunnable wrote
        // mProjectionManager.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null manager means no consent request from this start is pending, so the
                // helper activity is just closed.
                if(mProjectionManager == null){
                    activity.finish();
                } else {
                    // Other request codes are ignored; a consent answer other than RESULT_OK
                    // cancels the start and closes the activity, while RESULT_OK leaves closing to
                    // onGrantRecordPermission.
                    if (requestCode == REQUEST_CODE_MEDIA_PROJECTION) {
                        if (resultCode == Activity.RESULT_OK) {
                            onGrantRecordPermission(data, activity);
                        } else {
                            onRejectRecordPermission();
                            activity.finish();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void pauseRecord()
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Only STATUS_RECODING can pause, and the state changes even when mArya is null.
                if(mCurrentStatus == RecordStatus.STATUS_RECODING) {
                    mCurrentStatus = RecordStatus.STATUS_PAUSE;
                    if(mArya != null){
                        mArya.pauseLiveRecording();
                    }
                }
            }
        });
    }

    @Override
    public void resumeRecord()
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Only STATUS_PAUSE can resume, mirroring pauseRecord.
                if(mCurrentStatus == RecordStatus.STATUS_PAUSE) {
                    mCurrentStatus = RecordStatus.STATUS_RECODING;
                    if(mArya != null){
                        mArya.resumeLiveRecording();
                    }
                }
            }
        });
    }


    /**
     * 开始录屏
     */
    @Override
    public void startRecord(final Activity activity, int quality,
                            final IStartRecordListener listener)
    {
        // The listener must be non-null, since these three early refusals call it directly before
        // any permission or file work.
        if(KwaiSdk.isLiving()){
            listener.onRecordError(ERROR_CODE_IS_LIVING, "can't use the screen recording function because it's live");
            return;
        }

        // MediaProjection needs API 21, so older versions get error 102.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            listener.onRecordError(ERROR_CODE_ANDROID_VERSION, "device not support,support android 5.0+");
            return;
        }

        final long availableSize = SDcardUtils.getSDCardAvailableBytes();
        if(availableSize < MIN_STORAGE_SPACE){
            listener.onRecordError(ERROR_CODE_NO_ENOUGH_STORAGE_SPACE, "not enough storage space");
            return;
        }


        final CaptureOption captureOption = new CaptureOption();
        captureOption.setUseHighProfile(false);
        // 0 maps to NORMAL, 1 to HIGH and any other value, negatives included, to SUPER_HIGH, each
        // in the LANDSCAPE or PORTRAIT variant matching the activity's current orientation.
        if(quality == 0) {
            captureOption.setCaptureQuality(ViewUtil.isLandScape(activity) ? CaptureQuality.LANDSCAPE_NORMAL:CaptureQuality.PORTRAIT_NORMAL);
        } else if(quality == 1) {
            captureOption.setCaptureQuality(ViewUtil.isLandScape(activity) ? CaptureQuality.LANDSCAPE_HIGH:CaptureQuality.PORTRAIT_HIGH);
        } else {
            captureOption.setCaptureQuality(ViewUtil.isLandScape(activity) ? CaptureQuality.LANDSCAPE_SUPER_HIGH:CaptureQuality.PORTRAIT_SUPER_HIGH);
        }

        // With permissions missing, the start is deferred into mWaitingRunnable, set after the
        // request is issued, and runs only if the user grants every missing permission.
        final boolean grant = checkAndPermission();
        if(grant) {
            gotoRecord(activity, captureOption, listener);
        } else {
            mWaitingRunnable = new Runnable() {
                @Override
                public void run() {
                    gotoRecord(activity, captureOption, listener);
                }
            };
        }
    }

    /**
     * Called from PermissionRequestActivity.onCreate on that activity's thread, not on mHandler;
     * it starts Arya writing to the file chosen in gotoRecord, with the result coming back through
     * StartLiveRecordCallback, and with no Arya nothing happens and the helper activity stays
     * open.
     */
    public void startRecordingFromPermissionRequestActivity(final Activity activity){
        if(mArya != null){
            mArya.startLiveRecording(mVideoFile.getPath(), new StartLiveRecordCallback(this, activity));
        }
    }


    /**
     * 录完就保存
     */
    @Override
    public void stopAndSave(final IStopRecordListener listener)
    {
        // The save runs inside stopRecord's completion on mHandler, before mActivity and
        // mVideoFile are cleared; its outcome reaches listener in a separately posted runnable,
        // and the album event is reported whether or not the save succeeded.
        stopRecord(new StopRecordListener() {
            @Override
            public void onRecordEnd() {
                final boolean saved = IOUtils.saveVideoToAlbum(mActivity.getApplicationContext(), mVideoFile);

                report("allin_sdk_save_into_album");

                if(listener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (saved) {
                                listener.onVideSave();
                            } else {
                                listener.onRecordEndError(ERROR_CODE_SAVE_VIDEO_FILE, "save video file failed");
                            }
                        }
                    });
                }
            }

            @Override
            public void onRecordEndError(final int errCode, final String msg) {
                // Stop errors are re-posted to mHandler for the listener and logged.
                if(listener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRecordEndError(errCode, msg);
                        }
                    });
                }
                KwaiSdk.printlnLog(1, "onRecordEndError() errCode=" + errCode + "  msg="+msg);
            }
        });
    }


    /**
     * 录完就分享
     */
    @Override
    public void stopAndShare(final IStopRecordListener listener)
    {
        // On a clean stop the file goes to KwaiSdk.share with empty strings for the last two
        // arguments; listener hears only of stop errors.
        stopRecord(new StopRecordListener() {
            @Override
            public void onRecordEnd() {
                // Reads mActivity and mVideoFile inside the completion, before stopRecord clears
                // them.
                KwaiSdk.share(mActivity, mVideoFile, "", "");

                report("allin_sdk_kwai_share");
            }

            @Override
            public void onRecordEndError(final int errCode, final String msg) {
                if(listener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRecordEndError(errCode, msg);
                        }
                    });
                }
                KwaiSdk.printlnLog(1, "onRecordEndError() errCode=" + errCode + "  msg="+msg);
            }
        });
    }

}

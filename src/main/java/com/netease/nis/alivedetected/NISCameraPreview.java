/*
 * Runs a liveness check on camera preview frames. Each frame goes to a native engine, which tests
 * it against the current action in a sequence taken from AliveDetector. When an action passes, its
 * photo is uploaded (plus an HD photo when required) and the shared action index moves forward.
 * resetDetection must run before frames arrive, because it builds the action arrays and the index.
 * The preview thread and PicUploadCallback coordinate through currentActionIndex, lock and
 * awaitingUpload, while static DetectionState and UploadState hold upload executors, status and
 * timing.
 */
package com.netease.nis.alivedetected;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;

import com.netease.cloud.nos.yidun.core.WanNOSObject;
import com.netease.cloud.nos.yidun.exception.InvalidChunkSizeException;
import com.netease.cloud.nos.yidun.exception.InvalidParameterException;
import com.netease.nis.alivedetected.e.ActionUploadCallback;
import com.netease.nis.alivedetected.utils.DetectionState;
import com.netease.nis.alivedetected.utils.ReportManager;
import com.netease.nis.alivedetected.utils.UploadState;
import com.netease.nis.alivedetected.entity.GetConfigResponse;
import com.netease.nis.alivedetected.f.BaseDetectView;
import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class NISCameraPreview extends BaseDetectView {

    /**
     * Position of the action under detection, which also equals the number of passed actions. It
     * is null until the first resetDetection, so getters check it, and it is advanced by the
     * preview thread or by PicUploadCallback.
     */
    public AtomicInteger currentActionIndex;
    public int actionCount;
    public final Context context;
    public EventCallback callback;
    /**
     * Static, so all instances share it; it throttles error tips so that only one of every sixteen
     * consecutive error frames reaches the callback.
     */
    public static final AtomicInteger errorTipCount = new AtomicInteger(15);
    public String[] actionArray;
    /**
     * False only while the preview thread waits on lock for an upload result; onSuccess ignores
     * callbacks that arrive outside that window.
     */
    public volatile boolean awaitingUpload;
    /**
     * Monitor the preview thread waits on after starting an action photo upload; upload callbacks
     * notify it.
     */
    public final Object lock = new Object();
    /**
     * Indexed by the action digit, not by position in the sequence; the same holds for
     * tempPicNames and hdPicNames.
     */
    public final String[] picNames = new String[]
            {"frontalPic.jpg", "rightPic.jpg", "leftPic.jpg",
                    "mouthPic.jpg", ""};
    public String actionSequence;
    public final String[] tempPicNames = {"", "", "", "", ""};
    public final String[] hdPicNames = new String[]
            {"hdFrontalPic.jpg", "hdRightPic.jpg", "", "hdMouthPic.jpg", ""};
    public volatile boolean detectionPassed = false;
    public volatile boolean initSuccess = false;

    //需要高清照的动作
    public List<String> hdActions;

    /**
     * Reads the action digit at the given sequence position and maps it to a photo name, e.g.
     * sequence "031" with index 1 gives digit 3 and savedImagePath + "mouthPic.jpg"; an index past
     * the end returns "".
     */
    public final String getActionPicPath(int index) {
        String picPath = "";
        if (index < actionSequence.length()) {
            int actionIndex = Integer.parseInt(String.valueOf(actionSequence.charAt(index)));
            picPath = AliveDetector.getInstance().savedImagePath + picNames[actionIndex];
        }
        return picPath;
    }

    @Override
    public void resetDetection() {
        //取消上次未完成的上传
        if (DetectionState.hdUploadExecutor != null) {
            // Cancelled and cleared so a pending upload from the previous run cannot finish into
            // this new run.
            DetectionState.hdUploadExecutor.cancel();
            DetectionState.hdUploadExecutor = null;
        }
        if (DetectionState.uploadExecutor != null) {
            DetectionState.uploadExecutor.cancel();
            DetectionState.uploadExecutor = null;
        }
        // Back to true so any upload callback still in flight is ignored until a new wait begins.
        awaitingUpload = true;
        initSuccess = false;
        detectionPassed = false;
        currentActionIndex = new AtomicInteger(0);
        // The string concatenation turns actions into its text form, one character per action.
        actionSequence = AliveDetector.getInstance().actions + "";
        actionArray = new String[actionSequence.length()];
        // Splits the sequence into one-character codes, e.g. "031" becomes {"0","3","1"} and
        // actionCount 3.
        for (int i = 0; i < actionArray.length; i++) { //将命令序列转为一个个单独的序列
            actionArray[i] = (String.valueOf(actionSequence.charAt(i)));
        }
        actionCount = actionSequence.length();

        //高清照动作
        String tempAction = AliveDetector.getInstance().getHdActions();
        // When no HD actions are given, hdActions keeps whatever value it had before.
        if (tempAction != null) {
            List<String> hds = new ArrayList<>();
            char[] hdActions = tempAction.toCharArray();
            for (char hd : hdActions) {
                hds.add(String.valueOf(hd));
            }
            this.hdActions = hds;
        }

        Logger.d("NISCameraPreview", "从服务端获取到的命令信息为:" + actionSequence + " 高清照信息为:" + hdActions);
    }

    @Override
    public void onCameraOpened() {
    }

    @Override
    public void onPreviewStarted() {
    }

    @Override
    public void onPreviewStopped() {
    }

    @Override
    public void onCameraReleased() {
    }

    //获取当前检测的动作
    public ActionType getCurrentAction() {
        if (currentActionIndex != null) {
            if (currentActionIndex.get() < actionCount) {
                return DetectionState.getActionType(actionArray[currentActionIndex.get()]);
            }
        }
        return null;
    }

    //获取已通过动作的个数
    public int getCurrentPassedActionCount() {
        return currentActionIndex != null ? currentActionIndex.get() : 0;
    }

    //判断初始化是否成功
    public boolean getIsInitSuccess() {
        return initSuccess;
    }

    @Override
    public void onPreviewFrame(Camera camera, byte[] data, int width, int height) {

        if (!initSuccess) {
            // Init is retried on every frame until it succeeds; each failure calls onReady(false)
            // and sends report code "6" again.
            if (DetectedEngine.initEngine(AliveDetector.mToken)) {
                if (callback != null) {
                    callback.onReady(true);
                }
                initSuccess = true;
                // Restarting the save clock means the first temp frame is saved only after a full
                // saveInterval.
                DetectionState.lastSaveTime = System.currentTimeMillis();
            } else {
                if (callback != null) {
                    callback.onReady(false);
                }
                ReportManager.getInstance().report("6", AliveDetector.mToken, "", "", "");
            }
        }

        if (initSuccess) {
            if (!detectionPassed) {
                if (currentActionIndex.get() < actionCount) {
                    String actionIndex = actionArray[currentActionIndex.get()];
                    // True means the current action was satisfied in this frame; the last argument
                    // tells the engine whether the upload mode equals the target mode.
                    if (DetectedEngine.detectFace(data, width, height, actionIndex,
                            UploadState.currentMode == UploadState.targetMode)) {

                        // Leaves before any upload or index change once the engine is being
                        // destroyed.
                        if (DetectedEngine.destroyPending.get()) {
                            return;
                        }

                        Logger.d("NISCameraPreview", "当前动作序号是：" + currentActionIndex.get());

                        //有高清照需求
                        if (hdActions != null && hdActions.contains(actionIndex)) {
                            if (AliveDetector.getInstance().nosConfig != null) {

                                String hdActionPicPath = "";
                                // Already guaranteed by the check above; the HD file name is
                                // picked by action digit, e.g. "3" gives hdMouthPic.jpg.
                                if (currentActionIndex.get() < actionSequence.length()) {
                                    int hdActionSeq = Integer.parseInt(actionIndex);
                                    hdActionPicPath = AliveDetector.getInstance().savedImagePath + hdPicNames[hdActionSeq];
                                }

                                Context context = this.context.getApplicationContext();
                                GetConfigResponse.NosConfig nosConfig = AliveDetector.getInstance().nosConfig;
                                WanNOSObject wanNOSObject = new WanNOSObject();

                                //设置存储的桶名
                                wanNOSObject.setNosBucketName(nosConfig.bucketName);
                                String xNosToken = "";
                                Logger.d("AliveDetector", "actionIndex:" + actionIndex);
                                // Action "0" uses the avatar upload data; other actions scan the
                                // list, the last matching entry wins, and with no match the token
                                // stays "" and no object name is set.
                                if ("0".equals(actionIndex)) {  //高清照
                                    xNosToken = nosConfig.hdAvatarData.xNosToken;
                                    wanNOSObject.setNosObjectName(nosConfig.hdAvatarData.objectName);
                                } else {    //高清动作照
                                    for (GetConfigResponse.ActionImageData hdActionImageData : nosConfig.hdActionImageData) {
                                        if (actionIndex.equals(hdActionImageData.action)) {
                                            xNosToken = hdActionImageData.xNosToken;
                                            wanNOSObject.setNosObjectName(hdActionImageData.objectName);
                                        }
                                    }
                                }

                                try {
                                    // Kept in the static field so resetDetection can cancel it; a
                                    // thrown failure is reported with code "5" and detection
                                    // carries on.
                                    DetectionState.hdUploadExecutor = DetectionState.uploadHdImage(
                                            context.getApplicationContext(),
                                            wanNOSObject,
                                            xNosToken,
                                            hdActionPicPath,
                                            new ActionUploadCallback(actionIndex));
                                } catch (Exception e) {
                                    ReportManager.getInstance().report("5", "", "", "上传高清照失败" + e.getMessage(), "");
                                    Logger.e("AliveDetector", "上传高清照失败:" + Log.getStackTraceString(e));
                                }
                            }
                        }

                        //取单个动作照片
                        String actionPicPath = getActionPicPath(currentActionIndex.get());
                        Logger.d("NISCameraPreview", "当前动作照路径为:" + actionPicPath);
                        // Recorded whether or not the photo is actually uploaded below.
                        UploadState.uploadedPicPaths.add(actionPicPath);//添加到已上传图片集合

                        //上传单个动作照
                        if (UploadState.uploadStatus.equals("1")) {
                            try {
                                DetectionState.uploadActionImage(
                                        context.getApplicationContext(),
                                        actionPicPath,
                                        AliveDetector.getInstance().nosConfig,
                                        currentActionIndex.get(),
                                        new PicUploadCallback(this, actionPicPath));
                            } catch (InvalidParameterException | InvalidChunkSizeException e) {
                                ReportManager.getInstance().report("5", AliveDetector.mToken, "", "上传普通照失败" + e.getMessage(),
                                        getCurrentAction() != null ? getCurrentAction().getActionTip() : actionPicPath);
                                Logger.e("NISCameraPreview", e.toString());
                                // A synchronous upload failure advances the action itself and
                                // switches uploads off for the rest of the run.
                                currentActionIndex.getAndIncrement();
                                UploadState.uploadStatus = "2";
                                //上传失败
                                synchronized (lock) {
                                    lock.notifyAll();
                                }
                            }
                            // Opens the window in which PicUploadCallback.onSuccess may advance
                            // the index. If 800 ms pass without a notify, the index stays put, so
                            // later frames detect and upload the same action again.
                            awaitingUpload = false;
                            try {
                                synchronized (lock) {
                                    //最多等待800ms，超时跳过
                                    lock.wait(800L);
                                }
                            } catch (InterruptedException e) {
                                // Restores the interrupt flag that wait cleared.
                                Thread.currentThread().interrupt();
                                Logger.e("上传图片超时");
                            }
                            awaitingUpload = true;
                            Logger.d("NISCameraPreview", "单个动作检测通过");
                        } else {
                            currentActionIndex.getAndIncrement();
                        }

                        //删除无效图片
                        if (Integer.parseInt(actionIndex) < tempPicNames.length) {
                            File file = new File
                                    (AliveDetector.getInstance().savedImagePath + tempPicNames
                                            [Integer.parseInt(actionIndex)]);
                            if (file.exists()) {
                                //noinspection ResultOfMethodCallIgnored
                                file.delete();
                            }
                        }

                    } else {
                        if (DetectedEngine.destroyPending.get()) {
                            return;
                        }
                        // Throttles frame saves, e.g. with saveInterval 1000 and lastSaveTime
                        // 5000, a frame at 5900 is skipped and one at 6001 is saved.
                        if (DetectionState.saveFrameEnabled && System.currentTimeMillis() > DetectionState.lastSaveTime + DetectionState.saveInterval) {
                            try {
                                String picPath = AliveDetector.getInstance().savedImagePath + tempPicNames[Integer.parseInt(actionIndex)];
                                DetectionState.saveFrameImage(getParameters(), data, width, height, picPath);
                            } catch (Exception e) {
                                Logger.e(e.getMessage());
                            }
                            // Updated even when the save throws, so a failing save is retried only
                            // after another interval.
                            DetectionState.lastSaveTime = System.currentTimeMillis();
                        }
                    }
                    // Checked again because the index may have advanced in this frame.
                    if (currentActionIndex.get() < actionCount) {
                        switch (DetectedEngine.faceGetStateTipType()) {
                            case 0: //正在检测的动作提示
                                ActionType act = DetectionState.getActionType(actionIndex);
                                if (act != null && callback != null) {
                                    callback.onStateTipChanged(DetectionState.getActionType(actionIndex), DetectedEngine.faceGetDetectedStateTip());
                                }
                                break;
                            case 1: //错误动作提示
                                // With a start of 15, error frames one to fifteen only count down;
                                // the sixteenth emits ACTION_ERROR and resets the count.
                                if (errorTipCount.get() > 0) {
                                    errorTipCount.getAndDecrement();
                                } else {
                                    if (callback != null) {
                                        callback.onStateTipChanged(ActionType.ACTION_ERROR, DetectedEngine.faceGetDetectedStateTip());
                                    }
                                    errorTipCount.set(15);
                                }
                                break;
                            case 2: //下一个动作
                                if (callback != null) {
                                    callback.onStateTipChanged(ActionType.ACTION_PASSED, DetectedEngine.faceGetDetectedStateTip());
                                }
                                break;
                        }
                    } else { //全部动作检测通过
                        // Setting the flag stops further frame processing, so
                        // onNativeDetectedPassed fires once per reset.
                        detectionPassed = true;
                        if (callback != null) {
                            callback.onNativeDetectedPassed();
                        }
                    }
                } else {
                    // Also covers an empty action sequence: with actionCount 0, the first frame
                    // after init passes at once.
                    detectionPassed = true;
                    if (callback != null) {
                        callback.onNativeDetectedPassed();
                    }
                }
            }
        }

    }

    public void setEventCallback(EventCallback callback) {
        this.callback = callback;
    }

    /**
     * The stored context is used for its application context when starting uploads.
     */
    public NISCameraPreview(Context context) {
        super(context);
        this.context = context;
    }

    public NISCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NISCameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The weak reference lets the view be collected while an upload is still pending; the callback
     * does nothing once it is gone.
     */
    public static class PicUploadCallback implements HttpUtil.ResponseCallBack { //上传接口开启时，动作图片上传回调
        public final WeakReference<NISCameraPreview> previewRef;
        public final String picPath;

        public PicUploadCallback(NISCameraPreview preview, String picPath) {
            previewRef = new WeakReference<>(preview);
            this.picPath = picPath;
        }

        @Override
        public void onError(int errorCode, String msg) {
            // A failed upload advances the action, switches the status to "2" so later actions
            // skip uploading, and wakes the waiting preview thread.
            if (previewRef.get() != null) {
                ReportManager.getInstance().report("5", AliveDetector.mToken, String.valueOf(errorCode), "上传普通照失败" + msg,
                        previewRef.get().getCurrentAction() != null ? previewRef.get().getCurrentAction().getActionTip() : picPath);
                Logger.e("NISCameraPreview", "图片上传失败:" + msg);
                previewRef.get().currentActionIndex.getAndIncrement();
                UploadState.uploadStatus = "2";
                synchronized (previewRef.get().lock) {
                    previewRef.get().lock.notifyAll();
                }
            }
        }

        @Override
        public void onSuccess(String response) {
            if (previewRef.get() != null) {
                // Acts only during the wait window, and advances only if the current index still
                // maps to this photo, so a late result for an earlier action cannot skip a later
                // one; it notifies even when no advance happens.
                if (!previewRef.get().awaitingUpload) {
                    if (previewRef.get()
                            .getActionPicPath(previewRef.get().currentActionIndex.get())
                            .equals(picPath)) {
                        previewRef.get().currentActionIndex.getAndIncrement();
                    }
                    synchronized (previewRef.get().lock) {
                        previewRef.get().lock.notifyAll();
                    }
                    Logger.d("NISCameraPreview", "图片上传成功" + picPath);
                }
            }
        }
    }

}

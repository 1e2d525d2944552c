// Stand-in for the Arya media engine (native, not served): accepts frames, counts them and reports its states; pushes and encodes nothing.
package com.kwai.video.arya;

import android.graphics.Bitmap;

import com.kwai.video.arya.GL.TextureBuffer;
import com.kwai.video.arya.observers.AryaCallObserver;
import com.kwai.video.arya.observers.AryaQosObserver;
import com.kwai.video.arya.observers.AryaResultObserver;

import java.io.File;
import java.io.IOException;

public class Arya {
    static final String VERSION = "stand-in";

    /** Returned by inputRawVideo when the engine is not initialised or not running. */
    public static final int ERROR_NOT_RUNNING = -1;

    public static class AryaConfig {
        public boolean isAnchor;
        public int ktpFlowMode;
        public boolean videoEnableHwEnc;
        public boolean videoEnableHwDec;
        public boolean enableFrameRateDynAdapt;
        public int videoTargetFps;
        public String deviceId;
        public String appUserId;
        public String appVersion;
        public String appName;
        public int qosUploadInterval;
        public int qosEnableFlag;
        public int videoInitBitrateKbps;
        public int videoMinBitrateKbps;
        public int videoMaxBitrateKbps;
        public int videoTargetWidth;
        public int videoTargetHeight;
        public boolean videoEnableCrop;
        public int videoKeyFrameInterval;
        public boolean useExternalAudioDevice;
        public boolean enableAudioPreProcess;
        public boolean useOfflineRecord;
        public String videoEncConfig;
    }

    public static class LiveStreamParam {
        public boolean audioOnly;
        public boolean pushOrigin;
        public String callId;
        public String rtmpUrl;
        public String idc;
    }

    public static class VideoFrameAttribute {
        public final int format;
        public final int width;
        public final int height;
        public final long frameTime;
        public final int orientation;
        public final int flags;
        public final String tag;
        public final int sourceType;

        public VideoFrameAttribute(int format, int width, int height, long frameTime, int orientation,
                                   int flags, String tag, int sourceType) {
            this.format = format;
            this.width = width;
            this.height = height;
            this.frameTime = frameTime;
            this.orientation = orientation;
            this.flags = flags;
            this.tag = tag;
            this.sourceType = sourceType;
        }
    }

    private boolean initialised;
    private AryaConfig config;
    private LiveStreamParam stream;
    private String recordPath;
    private boolean recordPaused;
    private Bitmap replacement;
    private boolean requestAudioFocus = true;
    private boolean noiseSuppression = true;
    private boolean muteMicrophone;
    private final QosInfo qosInfo = new QosInfo();
    private AryaCallObserver callObserver;

    public void init(SignalMessageHandler signalHandler, AryaCallObserver callObserver, AryaQosObserver qosObserver) {
        initialised = true;
        this.callObserver = callObserver;
    }

    public void uninit() {
        initialised = false;
        stream = null;
        recordPath = null;
    }

    public void updateConfig(AryaConfig config) {
        this.config = config;
    }

    public AryaConfig getConfig() {
        return config;
    }

    public void setRequestAudioFocus(boolean request) {
        requestAudioFocus = request;
    }

    public void setEnableNoiseSuppression(boolean enable) {
        noiseSuppression = enable;
    }

    /** 1 mutes the microphone, 0 opens it again. */
    public void setMuteMicrophone(int mute) {
        muteMicrophone = mute != 0;
    }

    public void startLiveStream(LiveStreamParam param) {
        stream = param;
        qosInfo.idc = param.idc == null ? "" : param.idc;
    }

    public void stopLiveStream(String reason) {
        stream = null;
    }

    public boolean isStreaming() {
        return stream != null;
    }

    /** The push address of the running stream (null when it has none, as an origin push). */
    public String getStreamUrl() {
        return stream == null ? null : stream.rtmpUrl;
    }

    /** The media server ends the running push: the engine stops it and reports the event type (22: origin failed). */
    public void pushFailed(int type) {
        String call = stream == null ? "" : stream.callId;
        stream = null;
        callObserver.onNotify(call, type);
    }

    public boolean isMicrophoneMuted() {
        return muteMicrophone;
    }

    /** The picture sent instead of the captured video, or null. */
    public Bitmap getReplacement() {
        return replacement;
    }

    public void replaceVideoWithBitmap(Bitmap bitmap) {
        replacement = bitmap;
    }

    public void postReceivedSignalingMessage(byte[] message) {
    }

    public QosInfo getQosInfo() {
        return qosInfo;
    }

    public int inputRawVideo(int format, byte[] data, int width, int height, long timestamp, int orientation, int flags) {
        return accept(data == null ? 0 : data.length);
    }

    public int inputRawVideo(byte[] data, VideoFrameAttribute attribute) {
        return accept(data == null ? 0 : data.length);
    }

    public int inputRawVideo(TextureBuffer buffer, String tag, int sourceType) {
        buffer.release();
        return accept(0);
    }

    private int accept(int bytes) {
        if (!initialised || (stream == null && (recordPath == null || recordPaused))) {
            return ERROR_NOT_RUNNING;
        }
        qosInfo.encodedFrames++;
        qosInfo.uploadedKByte += bytes / 1024;
        return 0;
    }

    /** Creates the output file and reports 0, or -1 with the reason when it cannot be written. */
    public void startLiveRecording(String path, AryaResultObserver observer) {
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            recordPath = path;
            recordPaused = false;
            observer.onResult(0, "");
        } catch (IOException e) {
            observer.onResult(-1, String.valueOf(e.getMessage()));
        }
    }

    public void pauseLiveRecording() {
        recordPaused = true;
    }

    public void resumeLiveRecording() {
        recordPaused = false;
    }

    public void stopLiveRecording(AryaResultObserver observer) {
        boolean wasRecording = recordPath != null;
        recordPath = null;
        observer.onResult(wasRecording ? 0 : -1, wasRecording ? "" : "not recording");
    }
}

/*
 * Wraps MediaRecorder to record the microphone into one output file, as 3GPP/AAC or, when useAmr
 * is set, as AMR-NB. Values from setUseAmr and setMaxDurationAndCallback must be set before start,
 * which configures and prepares a recorder and returns true on failure. stop abandons audio focus,
 * stops and releases the MediaRecorder, and fixes the duration. When the maximum duration is
 * reached and a callback is set, the info listener stops recording itself, pins the duration to
 * maxDuration and calls the stop callback.
 */
package app.chat.util2;

import android.content.Context;
import android.media.MediaRecorder;

import app.chat.util.AudioFocusUtil;
import app.logging.AppLog;

public class VoiceRecorder {
    public MediaRecorder recorder = null;

    public Context context;
    public double volume = 0;
    public long startTime = 0;
    /**
     * Elapsed milliseconds, fixed by stop. If MediaRecorder.stop throws, it stays at the 0 set by
     * start, so the take reads as empty.
     */
    public long duration = 0;
    public int state = MediaRecorder.AudioEncoder.AMR_NB;
    public int maxDuration = 0;
    public String outputPath;
    public RecordStopListener callback;
    public boolean useAmr = false;

    public VoiceRecorder(Context context, String outputPath) {
        this.context = context.getApplicationContext();
        this.outputPath = outputPath;
    }

    /**
     * stop runs first and duration is overwritten afterwards, so getDuration reports exactly
     * maxDuration, e.g. 10000 for MAX_DURATION_MS. A later stop call finds the recorder null and
     * leaves that value unchanged.
     */
    private void onRecordInfo(MediaRecorder mr, int what, int extra) {
        AppLog.logInfo("VoiceRecorder",
                "on info " + what + " " + extra);
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            if (callback != null) {
                stop();
                duration = maxDuration;
                callback.onStop();
            }
        }
    }

    public void setUseAmr(boolean useAmr) {
        this.useAmr = useAmr;
    }

    /**
     * While recording, the length is measured live from startTime; otherwise the stored value is
     * returned.
     */
    public long getDuration() {
        if (state == STATE_RECORDING) {
            return System.currentTimeMillis() - startTime;
        } else {
            return duration;
        }
    }

    public void releaseRecorder() {
        if (recorder == null) {
            return;
        }
        recorder.release();
        recorder = null;
    }

    public void resetRecorder() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMaxDurationAndCallback(
            int maxDuration, RecordStopListener callback) {
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    /**
     * Returns false on success and true when any setup step throws, after resetting the recorder.
     * The state and startTime are set before setup, so getDuration counts from this call in either
     * case.
     */
    public boolean start() {
        try {
            AudioFocusUtil.setAudioFocus(context, true);
            startTime = System.currentTimeMillis();
            duration = 0;
            state = STATE_RECORDING;
            if (recorder == null) {
                recorder = new MediaRecorder();
            }
            // The recorder is reset before configuring, so a reused instance starts from its
            // initial state.
            resetRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // A non-positive maxDuration sets no limit on the recorder.
            if (maxDuration > 0) {
                recorder.setMaxDuration(maxDuration);
            }
            recorder.setOnErrorListener(
                    (mr, what, extra) -> AppLog.logError("VoiceRecorder",
                            "on error " + what + " " + extra));
            recorder.setOnInfoListener(this::onRecordInfo);
            if (!useAmr) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            } else {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }
            recorder.setOutputFile(outputPath);
            recorder.prepare();
            recorder.start();
            volume = 0;
        } catch (Exception e) {
            resetRecorder();
            AppLog.logErrorTrace("VoiceRecorder", e);
            return true;
        }
        return false;
    }

    public void stop() {
        AudioFocusUtil.setAudioFocus(context, false);
        if (recorder == null) {
            return;
        }
        // When the recorder is already null, state is left unchanged, though audio focus has still
        // been abandoned above.
        state = STATE_STOPPED;
        try {
            recorder.stop();
            duration = System.currentTimeMillis() - startTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reset and release both run even if stop threw. The field is nulled, so the next start
        // creates a new MediaRecorder.
        resetRecorder();
        releaseRecorder();
    }

    public interface RecordStopListener {
        void onStop();
    }

    private static final int STATE_STOPPED = 4;

    private static final int STATE_RECORDING = 2;

    public static final int MAX_DURATION_MS = 10000;
}

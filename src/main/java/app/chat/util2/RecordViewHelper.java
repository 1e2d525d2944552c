/*
 * Drives press-and-hold voice recording for a chat input. A touch listener on the host's record
 * button starts a VoiceRecorder on press, toggles a cancel tip while the finger moves, and on
 * release either discards the file or hands a RecordBean to the listener. The helper is configured
 * through chained setters, and setRecordView and setAdapter must both run before bind and the
 * first press, because bind reads the record button and a press calls the adapter. The recording,
 * cancelShown, touching and permissionDenied flags are shared by the touch handler, both stop
 * paths and the recorder's timeout callback. Each stop path returns early once recording is false,
 * so only the first one takes effect.
 */
package app.chat.util2;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import app.chat.adapter.BaseChatAdapter;
import app.util2.FileSizeUtil;
import app.chat.util.PathUtils;
import app.logging.AppLog;
import app.ui.toast.ToastUtil;
import app.util.AppState;

import java.io.File;

import jalrotro.component.common.R;
import jalrotro.component.common.bean.RecordBean;

public class RecordViewHelper {
    public BaseChatAdapter chatAdapter;
    public VoiceRecorder voiceRecorder;
    public RecordViewHost recordView;
    public RecordListener recordListener;
    public String recordPath;
    /**
     * True from onRecordStarted until the first stop or cancel. It guards both, so a finger
     * release after a timeout has already stopped the take does nothing.
     */
    public boolean recording = false;
    public boolean cancelShown = false;
    public boolean touching = false;
    /**
     * Holds VoiceRecorder.start's return value, which is true when setup threw; stopRecording then
     * shows the no-permission toast instead of delivering a file.
     */
    public boolean permissionDenied = false;
    public boolean useAmr = false;

    public static RecordViewHelper create() {
        return new RecordViewHelper();
    }

    public RecordViewHelper setRecordView(RecordViewHost recordView) {
        this.recordView = recordView;
        return this;
    }

    public RecordViewHelper bind() {
        bindTouchListener();
        return this;
    }

    /**
     * A touch counts as outside when it is left or right of the view, or more than 40 pixels above
     * its top. Anything below the view still counts as inside, so only dragging up or sideways
     * arms cancel.
     */
    public static boolean isOutsideView(View view, MotionEvent motionEvent) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return motionEvent.getRawX() < location[0] ||
                motionEvent.getRawX() > location[0] + view.getWidth() ||
                motionEvent.getRawY() < location[1] - 40;
    }

    /**
     * Acts only while recording and only when the state changes, so a stream of MOVE events
     * rewrites the tip just when the finger crosses the boundary.
     */
    public final void setCancelState(boolean state) {
        if (!recording) {
            return;
        }
        if (cancelShown == state) {
            return;
        }
        cancelShown = state;
        updateTimerTips(cancelShown);
    }

    public RecordViewHelper enableAmr() {
        useAmr = true;
        return this;
    }

    /**
     * The file is named after the current millisecond clock inside the record directory, and each
     * press builds a fresh recorder. useAmr and the timeout are applied here because start reads
     * them.
     */
    public final void startRecording() {
        recordPath = PathUtils.getRecordDir() + "/" + System.currentTimeMillis() + ".amr";
        voiceRecorder =
                new VoiceRecorder(AppState.getApplication(), recordPath);
        voiceRecorder.setUseAmr(useAmr);
        voiceRecorder.setMaxDurationAndCallback(
                VoiceRecorder.MAX_DURATION_MS, this::onRecordTimeout);
    }

    /**
     * Returns true for every action, so the button keeps receiving the MOVE, UP and CANCEL events
     * of the gesture.
     */
    private boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Any chat audio that is playing is stopped before the microphone opens.
            chatAdapter.stopAudio();
            touching = true;
            permissionDenied = false;
            startRecording();
            onRecordStarted();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touching = false;
            // Releasing outside the button discards the take; releasing inside delivers it if it
            // is long enough.
            stopRecording(isOutsideView(v, event));
            permissionDenied = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touching = true;
            setCancelState(isOutsideView(v, event));
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A system cancel always discards the file, unlike UP, which may keep it.
            cancelRecording();
        }
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void bindTouchListener() {
        recordView.getRecordButton().setOnTouchListener(this::onTouch);
    }

    /**
     * The recorder starts before the flags are reset. When no touch is in progress, the button and
     * timer are left as they are.
     */
    public final void onRecordStarted() {
        permissionDenied = voiceRecorder.start();
        cancelShown = false;
        recording = true;
        if (!touching) {
            return;
        }
        recordView.getRecordButton().setText(R.string.chat_record_audio_end);
        recordView.getRecordButton().setBackgroundResource(R.drawable.shape_record_button_background_press);
        updateTimerTips(false);
        showTimer();
    }

    public final void showTimer() {
        recordView.getAudioAnimLayout().setVisibility(View.VISIBLE);
        // Setting the base to now makes the chronometer count up from zero.
        recordView.getTimer().setBase(SystemClock.elapsedRealtime());
        recordView.getTimer().start();
    }

    public final void updateTimerTips(boolean cancel) {
        if (cancel) {
            recordView.getTimerTips().setText(R.string.chat_recording_cancel_tip);
            recordView.getTimerTips().setBackgroundResource(R.drawable.bg_group_role_ea4944);
        } else {
            recordView.getTimerTips().setText(R.string.chat_recording_cancel);
            // Colour 0 makes the background fully transparent.
            recordView.getTimerTips().setBackgroundColor(0);
        }
    }

    /**
     * Unlike stopRecording, this discards the take unconditionally and shows no toast.
     */
    public final void cancelRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        recordView.getRecordButton().setText(R.string.chat_record_audio);
        recordView.getRecordButton().setBackgroundResource(R.drawable.shape_record_button_background_normal);
        hideTimer();
        voiceRecorder.stop();
        File file = new File(recordPath);

        if (file.exists()) {
            file.delete();
        }
    }

    public final void stopRecording(boolean cancel) {
        if (!recording) {
            return;
        }
        recording = false;
        recordView.getRecordButton().setText(R.string.chat_record_audio);
        recordView.getRecordButton().setBackgroundResource(R.drawable.shape_record_button_background_normal);
        hideTimer();
        voiceRecorder.stop();
        // When start failed, the toast is shown and the file is neither checked nor deleted.
        if (permissionDenied) {
            AppLog.logDebugScoped("RecordViewHelper", "illState true");
            ToastUtil.show(AppState.getApplication(), R.string.chat_record_has_no_premission);
            return;
        }

        File file = new File(recordPath);
        AppLog.logDebugScoped("RecordViewHelper", "recorder.getLength = " + voiceRecorder.getDuration());
        // Takes shorter than 1000 ms are deleted. For example, a 700 ms take released inside the
        // button gets the too-short toast, while a cancelled take of any length is deleted
        // silently.
        if (cancel || voiceRecorder.getDuration() < 1000) {
            if (file.exists()) {
                file.delete();
            }
            if (!cancel) {
                ToastUtil.show(AppState.getApplication(), R.string.chat_record_too_short);
            }
        } else {
            // With no listener set, the file stays on disk but nothing is reported.
            if (recordListener != null) {
                try {
                    // 文件不存在或者无法读取到内容时直接丢弃
                    if (!file.exists() || (file.exists() && FileSizeUtil.getFileSize(file) <= 0)) {
                        file.delete();
                        ToastUtil.show(AppState.getApplication(), R.string.chat_record_has_no_premission);
                        return;
                    }
                } catch (Exception e) {
                    // If the size check throws, the error is only logged and the recording is
                    // still delivered.
                    AppLog.logErrorTrace("RecordViewHelper", e);
                }
                // Converts milliseconds to seconds; for example, 2500 ms becomes 2.5f.
                float duration = voiceRecorder.getDuration() * 1.0f / 1000.0f;
                recordListener.onRecord(new RecordBean(recordPath, duration));
            }
        }
    }

    public final void hideTimer() {
        recordView.getAudioAnimLayout().setVisibility(View.GONE);
        recordView.getTimer().stop();
        // Resetting the base after stopping leaves the chronometer showing zero for the next take.
        recordView.getTimer().setBase(SystemClock.elapsedRealtime());
    }

    public RecordViewHelper setAdapter(BaseChatAdapter chatAdapter) {
        this.chatAdapter = chatAdapter;
        return this;
    }

    /**
     * Runs when the recorder reports its maximum duration. It stops as if the finger were released
     * inside the button, so the take is delivered.
     */
    private void onRecordTimeout() {
        stopRecording(false);
    }

    public RecordViewHelper setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
        return this;
    }

    /**
     * Supplies the views the helper drives. Each getter is called on every update rather than
     * cached.
     */
    public interface RecordViewHost {
        View getAudioAnimLayout();

        Chronometer getTimer();

        TextView getTimerTips();

        TextView getRecordButton();
    }

    public interface RecordListener {
        void onRecord(RecordBean recordBean);
    }
}

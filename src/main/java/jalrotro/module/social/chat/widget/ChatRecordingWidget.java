/*
 * Hosts the voice-recording overlay, giving `RecordViewHelper` the views it drives: this widget as
 * the animation layout, a timer, a tip label and the external record button. `startRecording`
 * stores that button and then binds a new helper with the given adapter and listener, with AMR
 * enabled. The getters simply hand back these views.
 */
package jalrotro.module.social.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.chat.adapter.BaseChatAdapter;
import app.chat.util2.RecordViewHelper;
import social.databinding.TimerTipBinding;

import jalrotro.module.social.R;

/**
 * Responsible for
 *  1. Show audio record tips.
 *  2. Show the audio record timer.
 */
public class ChatRecordingWidget extends FrameLayout implements RecordViewHelper.RecordViewHost {
    public final TimerTipBinding binding;
    /**
     * Supplied by `startRecording`. It stays null until then, so `getRecordButton` returns null
     * before the first call.
     */
    public TextView recordButton;

    public ChatRecordingWidget(@NonNull Context context) {
        this(context, null);
    }

    public ChatRecordingWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRecordingWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.chat_recording_layout, this, true);
    }

    /**
     * The button is stored before `bind()` runs, because the helper reads it back through
     * `getRecordButton` on this host. Each call creates and binds a fresh helper.
     */
    public void startRecording(TextView recordButton, BaseChatAdapter adapter, RecordViewHelper.RecordListener listener) {
        this.recordButton = recordButton;
        RecordViewHelper.create().setRecordView(this).
                setAdapter(adapter).
                enableAmr().
                setRecordListener(listener).
                bind();
    }

    @Override
    public View getAudioAnimLayout()  {
        return this;
    }

    @Override
    public TextView getRecordButton() {
        return recordButton;
    }

    @Override
    public Chronometer getTimer() {
        return binding.timer;
    }

    @Override
    public TextView getTimerTips() {
        return binding.timerTip;
    }
}

/*
 * Plays a local video file in a full-screen dialog. The layout is inflated once in the
 * constructor; play sets the path and listeners and then shows the dialog. Playback starts on the
 * prepared callback, and the dialog closes when the video ends or when the cover view is tapped.
 */
package app.ui.select.video;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.databinding.VideoBaseBinding;

import jalrotro.component.common.R;

/**
 * 全屏播放本地视频：准备好即开始，播完或点一下画面就关闭
 */
public class VideoPlayer extends Dialog {
    public final VideoBaseBinding binding;

    public VideoPlayer(@NonNull Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Inflated with no parent and not attached, because setContentView on the next line adds
        // the root to the dialog.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_local_video_play, null, false);
        setContentView(binding.getRoot());
    }

    /**
     * Each call replaces all three listeners, so reusing one player for another path does not
     * leave stale handlers behind.
     */
    public void play(String path) {
        binding.video.setVideoPath(path);
        // Start is deferred until the video reports prepared, so playback only begins once the
        // file has been opened and is ready.
        binding.video.setOnPreparedListener(mp -> binding.video.start());
        binding.video.setOnCompletionListener(mp -> dismiss());
        binding.cover.setOnClickListener(v -> dismiss());
        show();
    }
}

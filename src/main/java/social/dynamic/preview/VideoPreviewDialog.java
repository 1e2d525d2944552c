/*
 * Full-screen transparent dialog that plays a video through the bound preview view. playVideo
 * shows the dialog, loads the path and marks it playing; a tap on the cover then closes it, and
 * every dismiss clears the flag and suspends playback.
 */
package social.dynamic.preview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import social.databinding.CameraPreviewBinding;

import jalrotro.module.social.R;

public class VideoPreviewDialog extends Dialog
{

    public CameraPreviewBinding binding;
    public boolean playing;

    public VideoPreviewDialog(Context context)
    {
        this(context, R.style.AppTheme_FullScreen);
    }

    public VideoPreviewDialog(Context context, int themeResId)
    {
        super(context, themeResId);
        // Inflated without a parent, so the window is stretched to the full screen explicitly
        // below.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_dynamic_post_video_preview_layout, null, false);
        setContentView(binding.getRoot());
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding.cover.setOnClickListener(this::onPreviewClick);
    }

    private void onPreviewClick(View v)
    {
        // Taps before playVideo has run are ignored.
        if (playing) dismiss();
    }

    public void playVideo(Uri fileUri)
    {
        show();
        binding.preview.setVideoPath(fileUri);
        binding.preview.getmVideoView().setZOrderOnTop(true);
        playing = true;
    }

    @Override
    public void dismiss()
    {
        // Runs for every dismissal, including a cancel from the back key, so playback never
        // outlives the dialog.
        super.dismiss();
        playing = false;
        binding.preview.suspendPlayback();
    }
}

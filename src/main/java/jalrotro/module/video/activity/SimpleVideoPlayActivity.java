/*
 * Plays one video at screen width from the intent's extras, with a close button that finishes the
 * screen. The player is set up for simple play without posting stop events, its title bar is
 * hidden, and it starts only when the autoplay extra is true.
 */
package jalrotro.module.video.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.util2.ScreenUtil;
import video.binding.VideoPlayerBinding;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.module.video.R;

/**
 * 播放一个视频（本地文件或网址），extras：intentVideoUrl、intentCoverUrl、intentAutoPlay。
 */
@Route(path = "/video/SimpleVideoPlay")
public class SimpleVideoPlayActivity extends BaseBindingActivity<VideoPlayerBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_video_play;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoUrl = getIntent().getStringExtra("intentVideoUrl");
        String coverUrl = getIntent().getStringExtra("intentCoverUrl");
        binding.videoPlayer.setIsForSimplePlay(true);
        binding.videoPlayer.setNeedPostStopEvent(false);
        binding.videoPlayer.initVideo(videoUrl, coverUrl, ScreenUtil.screenWidth, 2);
        binding.videoPlayer.hideTitleAndTopToolbar();
        binding.closeView.setOnClickListener(v -> finish());
        // Without the extra, or when it is false, the player is set up but not started.
        if (getIntent().getBooleanExtra("intentAutoPlay", false)) {
            binding.videoPlayer.initAndStart();
        }
    }
}

/*
 * Wraps a CcVideoPlayerWidget as a Flutter platform view. The constructor configures the player
 * and starts playback at once, getView hands the widget to Flutter, and dispose releases it. The
 * other callbacks only log, except that attaching to the Flutter view hides the speed and
 * fullscreen controls.
 */
package jalrotro.module.video.flutter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import io.flutter.plugin.platform.PlatformView;

import app.logging.AppLog;

import jalrotro.module.video.widget.CcVideoPlayerWidget;

public class VideoView implements PlatformView {

    private static final String TAG = "Flutter-AD-VideoView";


    /**
     * The Flutter view id, used here only in log lines.
     */
    private int id;

    private CcVideoPlayerWidget ccVideoPlayerWidget;


    public VideoView(int id, Context context, String videoUrl, String coverUrl, boolean isMute) {
        this.id=id;
        ccVideoPlayerWidget = new CcVideoPlayerWidget(context);
        ccVideoPlayerWidget.setNeedPostStopEvent(false);
        ccVideoPlayerWidget.setupWithMute(videoUrl, coverUrl, isMute, (currentMode) -> {
            // state 2 means the video is playing
            if (currentMode == 2) {
                AppLog.logDebugScoped(TAG, "id "+id + "playing");
            }
        });
        // The player is created and started during construction, before Flutter asks for the view.
        ccVideoPlayerWidget.ensurePlayer();
        ccVideoPlayerWidget.initAndStart();

    }

    private void releaseVideoPlayer() {
        // The null check and the reset make release run at most once. After dispose, getView
        // returns null.
        if(ccVideoPlayerWidget != null) {
            ccVideoPlayerWidget.releasePlayer();
            ccVideoPlayerWidget = null;
        }
    }



    @Override
    public void dispose() {
        AppLog.logDebugScoped(TAG, "dispose " + id);
        releaseVideoPlayer();
    }

    @Override
    public View getView() {
        AppLog.logDebugScoped(TAG, "getView " + id);
        return ccVideoPlayerWidget;
    }

    @Override
    public void onFlutterViewAttached(@NonNull View flutterView) {
        AppLog.logDebugScoped(TAG, "onFlutterViewAttached " + id);
        // Runs on every attach, so the controls stay hidden after each reattachment.
        ccVideoPlayerWidget.hideSpeedAndFullscreen();


    }

    @Override
    public void onFlutterViewDetached() {
        AppLog.logDebugScoped(TAG, "onFlutterViewDetached" + id);
    }

    @Override
    public void onInputConnectionLocked() {
        AppLog.logDebugScoped(TAG, "onInputConnectionLocked" + id);
    }

    @Override
    public void onInputConnectionUnlocked() {
        AppLog.logDebugScoped(TAG, "onInputConnectionUnlocked" + id);
    }
}

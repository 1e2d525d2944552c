/*
 * Registers VideoViewFactory under the video view type id when the plugin is added to an engine,
 * so Dart can embed native video players. The engine id it holds is used only for logging.
 */
package jalrotro.module.video.flutter;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import app.logging.AppLog;

public class VideoViewFlutterPlugin implements FlutterPlugin {

    private static final String TAG = "Flutter-AD-VideoViewFlutterPlugin";

    /**
     * The Dart side must use this exact string as the viewType of its platform view.
     */
    private static final String VIDEOVIEWTYPEID = "xyqhelper.flutter/video_view";


    private String engineId;

    public VideoViewFlutterPlugin(String engineId) {
        this.engineId = engineId;
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        AppLog.logDebugScoped(TAG, "onAttachedToEngine " + engineId);
        flutterPluginBinding
                .getPlatformViewRegistry()
                .registerViewFactory(
                        VIDEOVIEWTYPEID,
                        new VideoViewFactory());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Only logs; the factory registration lives in the engine's own registry.
        AppLog.logDebugScoped(TAG, "onDetachedFromEngine " + engineId);
    }
}

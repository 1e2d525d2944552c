/*
 * Builds one VideoView for each Flutter platform-view request. It reads videoUrl, coverUrl and
 * isMute from creation parameters decoded by the standard message codec.
 */
package jalrotro.module.video.flutter;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import app.logging.AppLog;

import java.util.Map;

public class VideoViewFactory extends PlatformViewFactory {

    private static final String TAG = "Flutter-AD-VideoViewFactory";

    public VideoViewFactory() {
        super(StandardMessageCodec.INSTANCE);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        AppLog.logDebugScoped(TAG, "create,viewId = " + viewId);
        // Dart must pass a map. isMute is unboxed directly, so it has to be present as a boolean.
        Map<String, Object> creationParams = (Map<String, Object>) args;
        String videoUrl = (String) creationParams.get("videoUrl");
        String coverUrl = (String) creationParams.get("coverUrl");
        boolean isMute = (boolean) creationParams.get("isMute");
        AppLog.logDebugScoped(TAG, "videoUrl = " + videoUrl);
        AppLog.logDebugScoped(TAG, "coverUrl = " + coverUrl);
        AppLog.logDebugScoped(TAG, "isMute = " + isMute);

        // The view id is passed through so that log lines from the factory and the view can be
        // matched.
        return new VideoView(viewId, context, videoUrl,coverUrl,isMute);
    }
}

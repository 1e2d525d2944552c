/*
 * Flutter page that uses the cached engine "jinyiNew" and renders in texture mode. onAttach makes
 * sure that engine exists before the superclass looks it up.
 */
package social.jinyi;

import android.content.Context;

import androidx.annotation.NonNull;

import app.flutter.FlutterChannels;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.RenderMode;

/**
 * 使用缓存引擎 jinyiNew 的 Flutter 页面
 */
public class JinyiFragment extends FlutterFragment {
    public static JinyiFragment create() {
        return (JinyiFragment) new CachedEngineFragmentBuilder(JinyiFragment.class, "jinyiNew")
                .renderMode(RenderMode.texture).build();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Runs init only when the cache lacks the key. super.onAttach comes after, because a
        // cached-engine fragment expects the engine to be in the cache by then.
        if (!FlutterChannels.isEngineCached("jinyiNew")) {
            JinyiChannel.init(context);
        }
        super.onAttach(context);
    }
}

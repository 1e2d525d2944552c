/*
 * Hosts the match Flutter screen as one shared fragment bound to the cached engine ID_MATCH. It
 * switches the status bar between its default and a white bar with dark font, following
 * MatchFlutterManager.isMatchNewsTab.
 */
package jalrotro.module.video.flutter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.RenderMode;

import app.flutter.FlutterChannels;
import app.flutter.ImmersionFlutterFragment;

import jalrotro.component.common.R;

/**
 * 赛事资讯 Flutter Fragment
 */
public class MatchFragment extends ImmersionFlutterFragment {
    /**
     * Lazily created and kept, so the channel handler reaches the same fragment that is shown.
     */
    private static MatchFragment instance;

    public static MatchFragment getInstance() {
        if (instance != null) {
            return instance;
        } else {
            // The builder refers to the engine only by cache id and renders through a texture.
            FlutterFragment.CachedEngineFragmentBuilder fragmentBuilder = new FlutterFragment.CachedEngineFragmentBuilder(MatchFragment.class, MatchFlutterManager.ID_MATCH);
            instance = (MatchFragment) fragmentBuilder.renderMode(RenderMode.texture).build();
            return instance;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The engine has to be cached before super.onAttach, because the superclass attaches to
        // the cached engine there.
        if (!FlutterChannels.isEngineCached(MatchFlutterManager.ID_MATCH)) {
            MatchFlutterManager.initMatchFlutterEngine();
        }
        super.onAttach(context);
    }

    @Override
    public void initImmersionBar() {
        if (MatchFlutterManager.isMatchNewsTab) {
            resetStatusBar();
        } else {
            setStatusBar();
        }
    }

    public void resetStatusBar() {
        // Channel calls can arrive while the fragment is detached; without an activity the bar is
        // left untouched.
        if (getActivity() == null) return;
        ImmersionBar.with(this).reset().init();
    }

    public void setStatusBar() {
        if (getActivity() == null) return;
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

}

package jobs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.util.AppState;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;
import jalrotro.module.video.flutter.MatchFragment;
import mine.flutter.MineFragment;

/**
 * A tab of the main screen (its Flutter fragment on the cached engine) until MainActivity is in the build;
 * Dart's calls on the tab's channel are delivered through the Flutter stand-in.
 */
public final class Tab {

    public final FragmentActivity host;
    public final String engineId;
    public final String channel;
    public final List<Object> answers = new ArrayList<>();

    public static Tab mine() throws Exception {
        return new Tab(MineFragment.class, "mineEntry", "xyqhelper.flutter/mine");
    }

    public static Tab match() throws Exception {
        return new Tab(MatchFragment.class, "matchEntry", "xyqhelper.flutter/match");
    }

    private Tab(Class<? extends Fragment> type, String engineId, String channel) throws Exception {
        this.engineId = engineId;
        this.channel = channel;
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppState.setCurrentActivity(host);
        // The tab's fragment is one per process; each test's main screen takes a new one.
        Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Fragment fragment = (Fragment) type.getMethod("getInstance").invoke(null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /** Dart calls a method on the tab's channel; what the app answers is kept in answers. */
    public void call(String method, Object arguments) {
        FlutterEngineCache.getInstance().get(engineId).getDartExecutor().callFromDart(channel, method, arguments, new MethodChannel.Result() {
            @Override public void success(Object result) { answers.add(result); }
            @Override public void error(String code, String message, Object details) { answers.add(code); }
            @Override public void notImplemented() { answers.add("notImplemented"); }
        });
    }

    public Object lastAnswer() {
        return answers.get(answers.size() - 1);
    }
}

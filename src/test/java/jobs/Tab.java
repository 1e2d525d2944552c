/*
 * Builds the main screen for one Flutter-backed tab and then plays the Dart side of that tab's
 * method channel against it. Each factory clears the tab fragment's static instance before
 * building MainActivity, so every Tab gets a new fragment. call then looks the tab's engine up in
 * FlutterEngineCache by engineId and appends every reply to answers, in call order.
 */
package jobs;

import androidx.fragment.app.Fragment;

import com.netease.gameforums.app.MainActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;
import jalrotro.module.video.flutter.MatchFragment;
import mine.flutter.MineFragment;

/**
 * A tab of the main screen as a user opens it (MainActivity, its tab tapped); Dart's calls on the tab's channel are
 * delivered through the Flutter stand-in.
 */
public final class Tab {

    public final MainActivity host;
    public final String engineId;
    public final String channel;
    public final List<Object> answers = new ArrayList<>();

    /**
     * Clicking tabMine after setup selects the Mine tab as a user would; match() builds the screen
     * without any click.
     */
    public static Tab mine() throws Exception {
        Tab tab = new Tab(MineFragment.class, "mineEntry", "xyqhelper.flutter/mine");
        tab.host.binding.tabMine.performClick();
        return tab;
    }

    public static Tab match() throws Exception {
        return new Tab(MatchFragment.class, "matchEntry", "xyqhelper.flutter/match");
    }

    private Tab(Class<? extends Fragment> type, String engineId, String channel) throws Exception {
        this.engineId = engineId;
        this.channel = channel;
        // The tab's fragment is one per process; each test's main screen takes a new one.
        Field instance = type.getDeclaredField("instance");
        // Passing null as the target works only because the field is static, and this has to run
        // before buildActivity so the new screen finds no instance.
        instance.setAccessible(true);
        instance.set(null, null);
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Dart calls a method on the tab's channel; what the app answers is kept in answers. */
    public void call(String method, Object arguments) {
        // Throws NullPointerException if no engine is cached under engineId. An error reply
        // records only its code and notImplemented records a fixed string, so a success returning
        // that same string looks the same in answers.
        FlutterEngineCache.getInstance().get(engineId).getDartExecutor().callFromDart(channel, method, arguments, new MethodChannel.Result() {
            @Override public void success(Object result) { answers.add(result); }
            @Override public void error(String code, String message, Object details) { answers.add(code); }
            @Override public void notImplemented() { answers.add("notImplemented"); }
        });
    }

    /**
     * Throws IndexOutOfBoundsException when no call has been answered yet.
     */
    public Object lastAnswer() {
        return answers.get(answers.size() - 1);
    }
}

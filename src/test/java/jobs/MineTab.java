package jobs;

import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.MethodChannel;
import mine.flutter.MineFlutterManager;
import mine.flutter.MineFragment;

/**
 * The main screen's Mine tab (MineFragment on its cached "mineEntry" engine) until MainActivity is in the build;
 * Dart's calls on the tab's channel are delivered through the Flutter stand-in.
 */
public final class MineTab {

    public final FragmentActivity host;
    public final List<Object> answers = new ArrayList<>();

    public MineTab() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment.instance = null;
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.getInstance()).commitNow();
    }

    /** Dart calls a method on the tab's channel; what the app answers is kept in answers. */
    public void call(String method, Object arguments) {
        MineFlutterManager.engine.getDartExecutor().callFromDart("xyqhelper.flutter/mine", method, arguments, new MethodChannel.Result() {
            @Override public void success(Object result) { answers.add(result); }
            @Override public void error(String code, String message, Object details) { answers.add(code); }
            @Override public void notImplemented() { answers.add("notImplemented"); }
        });
    }
}

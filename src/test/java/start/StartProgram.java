/*
 * Plays one start the way a user meets it, printing what shows rather than asserting anything. The
 * launcher activity is set up, the agreement dialog is tapped if it shows, and the main looper is
 * pumped for up to 15 s until the splash starts its next screen. That screen is then built,
 * printed and drawn to a PNG, and each tab is clicked in turn. If the splash starts nothing, the
 * splash is printed and drawn instead and the run ends there. NATIVE graphics mode lets decor.draw
 * produce real pixels.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import localserver.LocalServer;

/**
 * The start command (README, "Start"): the local server, then, under Robolectric, the Application from the
 * manifest and the launcher activity, as Android starts them; through the first-run agreement and the splash
 * to the main screen. Prints the texts on each screen and saves a PNG of the main screen's window as
 * target/start-main.png. Not a *Test class, so the test run leaves it out; run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @BeforeClass
    public static void startServer() {
        // Runs before the Application is created, so that it finds the server through the setting jalrotro.api.root.
        LocalServer.get();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("server: " + LocalServer.get().root() + ", application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        printTexts("launcher " + splash.getClass().getSimpleName(), splash.getWindow().getDecorView());

        Dialog agreement = ShadowDialog.getLatestDialog();
        // With no dialog, or one already closed, the splash is left to go on by itself.
        if (agreement != null && agreement.isShowing()) {
            printTexts("first-run agreement", agreement.getWindow().getDecorView());
            View agree = agreement.findViewById(app.getResources().getIdentifier("btn_agree", "id", app.getPackageName()));
            // Assumes the btn_agree view is a TextView, as a Button is.
            System.out.println("tap: " + ((TextView) agree).getText());
            agree.performClick();
        }

        Intent next = null;
        // The same 300 rounds of 50 ms as the tests, 15 s in all; the loop ends as soon as an
        // Intent appears.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        if (next == null) {
            printTexts("stopped at " + splash.getClass().getSimpleName(), splash.getWindow().getDecorView());
            // FileOutputStream does not create folders, so target must already exist.
            save(splash, "target/start-splash.png");
            return;
        }
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs the work the main screen posted during setup before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        printTexts("main screen " + main.getClass().getSimpleName(), main.getWindow().getDecorView());
        save(main, "target/start-main.png");
        // Each tab in turn, as a user taps it: the fragment it shows, or why it shows none.
        for (String tab : new String[]{"tab_match", "tab_dynamic", "tab_chat", "tab_mine"}) {
            TextView label = main.findViewById(app.getResources().getIdentifier(tab, "id", app.getPackageName()));
            try {
                // Any Throwable is caught per tab, so one failing tab still lets the rest be
                // tried.
                label.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                androidx.fragment.app.Fragment shown = null;
                for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                    // When several fragments are visible, the last one in the manager's list is
                    // the one printed.
                    if (f.isVisible()) shown = f;
                }
                if (shown == null) {
                    System.out.println("tab " + label.getText() + ": none (its class is not in the build)");
                } else if (shown.getView() != null) {
                    printTexts("tab " + label.getText() + ": " + shown.getClass().getName(), shown.getView());
                }
            } catch (Throwable t) {
                System.out.println("tab " + label.getText() + ": failed: " + t); t.printStackTrace(System.out);
            }
        }
    }

    private static void printTexts(String title, View root) {
        System.out.println("== " + title);
        print(root);
    }

    private static void print(View view) {
        // A view that is not VISIBLE hides its whole subtree, even children marked VISIBLE.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and other TextView subclasses print too; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth first, in child order, so the texts print in hierarchy order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void save(Activity activity, String path) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so a window that was never laid out still
        // saves, as a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, and the quality of 100 is ignored for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window saved: " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}

/*
 * Calls the listener on global layout passes, but only when the shown or hidden state flips.
 */
package lib.base.core.softinput;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Watches an activity's window for the soft keyboard: the keyboard counts as shown while the
 * visible part of the window is short of the decor view by more than a quarter of its height.
 */
public class KeyboardStateUtil {

    public interface Listener {
        void onKeyboardShow(int height);

        void onKeyboardHide(int height);
    }

    public static void register(Activity activity, Listener listener) {
        final View decorView = activity.getWindow().getDecorView();
        // One-element array so the lambda can keep the last state; it starts false, so a first
        // layout with no keyboard calls nothing.
        final boolean[] shown = new boolean[1];
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            decorView.getWindowVisibleDisplayFrame(visible);
            // Example: a decor height of 2000 and a visible bottom of 1200 give 800, which is
            // above 2000 / 4 = 500, so the keyboard counts as shown and 800 is passed on.
            int height = decorView.getHeight() - visible.bottom;
            boolean nowShown = height > decorView.getHeight() / 4;
            if (nowShown == shown[0]) {
                return;
            }
            shown[0] = nowShown;
            if (nowShown) {
                listener.onKeyboardShow(height);
            } else {
                listener.onKeyboardHide(height);
            }
        });
    }
}

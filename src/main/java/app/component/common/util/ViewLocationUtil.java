/*
 * Writes the corner into the caller's Point instead of returning a new one, so a Point can be
 * reused. Any non-zero mode, negative ones included, selects window coordinates.
 */
package app.component.common.util;

import android.graphics.Point;
import android.view.View;

/**
 * Where a view's top-left corner is: mode 0 on the screen, otherwise in its window.
 */
public class ViewLocationUtil {

    public static void getLocation(View view, int mode, Point out) {
        int[] xy = new int[2];
        if (mode == 0) {
            view.getLocationOnScreen(xy);
        } else {
            view.getLocationInWindow(xy);
        }
        out.set(xy[0], xy[1]);
    }
}

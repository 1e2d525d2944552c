/*
 * Converts dp to pixels using the system display density, which is read once when the class loads.
 */
package app.ui.display;

import android.content.res.Resources;
import android.graphics.Canvas;

public class DisplayUtils {
    public static final float density =
        Resources.getSystem().getDisplayMetrics().density;
    public static final Canvas scratchCanvas = new Canvas();

    public static int dpToPx(int dp) {
        // For example, density 2.75 turns 5 dp into 13.75, which rounds to 14.
        return Math.round(dp * density);
    }

}

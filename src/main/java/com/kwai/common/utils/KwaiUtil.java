/*
 * Converts dp to pixels with the system-wide display density.
 */
package com.kwai.common.utils;

import android.content.res.Resources;

/**
 * 尺寸换算 with the system display density.
 */
public class KwaiUtil {

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input, e.g.
        // 2.3dp at density 3 gives 6.9 + 0.5 = 7.4, which becomes 7.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

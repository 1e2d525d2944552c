/*
 * Maps the clip length linearly onto a width between the two dp bounds and writes it, in pixels,
 * into the bubble's existing layout params. A bubble that has no params yet is left as it is.
 */
package app.chat.util2;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a voice bubble by the clip's length: the shortest clip gets the minimum width, a clip of
 * the longest recordable length the maximum.
 */
public class VoiceBubbleUtil {
    public static final int MIN_WIDTH_DP = 70;
    public static final int MAX_WIDTH_DP = 200;

    public static void setBubbleWidth(View bubble, int durationSec) {
        // The recorder limit comes in milliseconds and is turned into whole seconds. It is floored
        // at 1 so the clamp below always has a positive upper bound.
        int maxSec = Math.max(1, VoiceRecorder.MAX_DURATION_MS / 1000);
        // Lengths below 1 second count as 1 and lengths past the limit count as the limit, so the
        // width always stays between the two bounds.
        int sec = Math.max(1, Math.min(durationSec, maxSec));
        float density = bubble.getResources().getDisplayMetrics().density;
        // With maxSec 60 and sec 30 this gives 70 + 130 * 29 / 59 = 70 + 63 = 133 dp, because
        // integer division truncates. The outer max keeps a one-second limit from dividing by
        // zero.
        int widthDp = MIN_WIDTH_DP + (MAX_WIDTH_DP - MIN_WIDTH_DP) * (sec - 1) / Math.max(1, maxSec - 1);
        ViewGroup.LayoutParams params = bubble.getLayoutParams();
        if (params == null) return;
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating.
        params.width = (int) (widthDp * density + 0.5f);
        bubble.setLayoutParams(params);
    }
}

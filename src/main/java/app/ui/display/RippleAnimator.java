/*
 * A ValueAnimator bound to a host view. Starting it invalidates the view's dirty rectangle, and
 * drawRipples reports whether the animation is running; with no ripples, it invalidates the whole
 * view. hostView, dirtyRect and ripples are public fields that must be set before start or
 * drawRipples is called.
 */
package app.ui.display;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RippleAnimator extends ValueAnimator {

    public View hostView;
    public Rect dirtyRect;
    public Ripple[] ripples;

    public static final Interpolator interpolator = new AccelerateInterpolator(0.6f);
    /**
     * Computed once at class load from the system density through DisplayUtils.
     */
    public static final float startRadius = DisplayUtils.dpToPx(5);
    public static final float endRadius = DisplayUtils.dpToPx(20);
    public static final float borderWidth = DisplayUtils.dpToPx(2);
    public static final float ringWidth = DisplayUtils.dpToPx(1);
    public static long duration = 1024;

    public boolean drawRipples(Canvas canvas) {
        // isStarted exists only from API 14, so older versions skip this check and continue as if
        // started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
            && !isStarted()) return false;
        if (ripples.length > 0) {
            Ripple ripple = ripples[0];
            ((Float) getAnimatedValue()).floatValue();
            // Ripple has no drawing code, so a non-empty array always fails here
            throw null;
        } else {
            // With an empty array, the whole host view is redrawn and the method reports true.
            hostView.invalidate();
        }
        return true;
    }

    @Override
    public void start() {
        // Start first, then invalidate only dirtyRect, so just that area repaints with the
        // animation running.
        super.start();
        hostView.invalidate(dirtyRect);
    }

    // Simple Ripple
    public class Ripple {

    }
}

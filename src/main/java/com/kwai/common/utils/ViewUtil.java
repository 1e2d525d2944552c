/*
 * View and screen helpers: dp conversion with a context's density, screen sizes, finding the
 * Activity behind a view, main-thread toasts, brief click lockout, and a context with a changed
 * density. showToast goes through ThreadUtil.executeUI, so it may be called from any thread.
 */
package com.kwai.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 视图工具: sizes, the activity behind a view, toasts.
 */
public class ViewUtil {

    /**
     * Milliseconds clickDelay keeps a view disabled.
     */
    private static final long CLICK_DELAY = 500;

    public static int dip2px(Context context, float dp) {
        // Rounds to the nearest pixel as KwaiUtil.dp2px does, but with this context's density
        // instead of the system one.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The whole display, system bars included.
     */
    public static Point getRealScreenSize(Context context) {
        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            // getRealSize includes the system bars, unlike the display metrics used in the
            // fallback.
            windowManager.getDefaultDisplay().getRealSize(point);
        } else {
            point.set(getScreenWidth(context), getScreenHeight(context));
        }
        return point;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The activity a view lives in, walking through context wrappers; null when there is none.
     */
    public static Activity getActivity(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        // Activity is itself a ContextWrapper, so the walk checks for it at each step before
        // unwrapping with getBaseContext; a context that is not a wrapper ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void showToast(final Context context, final String msg) {
        if (context == null || msg == null) {
            return;
        }
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                // The application context keeps the toast from holding on to an activity that may
                // be destroyed.
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Disables the view for a moment after a click, so a double tap does not act twice.
     */
    public static void clickDelay(final View view) {
        if (view == null) {
            return;
        }
        // The view stays disabled until the delayed runnable runs; if the view is never attached,
        // postDelayed may not run it and the view stays disabled.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, CLICK_DELAY);
    }

    /**
     * A context whose density makes the shorter screen side designWidthDp wide, so layouts drawn
     * for that width fit every screen.
     */
    public static Context createContextForScreenAdapter(Context context, float designWidthDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // Example: a short side of 1080px and designWidthDp 360 gives 1080 * 160 / 360 = 480 dpi,
        // so 360dp spans exactly the short side.
        configuration.densityDpi = (int) (shortSide * DisplayMetrics.DENSITY_DEFAULT / designWidthDp);
        return context.createConfigurationContext(configuration);
    }
}

/*
 * Static helpers for views and the display: click debouncing, fade animations, dp and px
 * conversion, status bar and screen sizes, orientation, the soft keyboard, unique view ids and a
 * single shared toast. Three static fields carry state across calls: the id counter, a cached
 * status bar height and the toast instance. Values set up by the first caller are therefore reused
 * by every later one.
 */
package com.kwai.sdk.combus.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.kwai.middleware.azeroth.utils.JavaCalls;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtil {
    /**
     * Next id for generateViewId to hand out; it starts at 1 and stays within 1 to 0x00FFFFFF.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Cached after the first successful lookup, so later calls ignore their context.
     */
    private static int mStatusBarHeight = 0;
    private static Toast sToast;
    /**
     * Disables the view for 500 ms to swallow repeated taps. The re-enable is posted to the view
     * itself, so it runs on the UI thread.
     */
    public static void clickDelay(View button) {
        button.setClickable(false);
        button.postDelayed(new Runnable() {
            @Override
            public void run() {
                button.setClickable(true);
            }
        }, 500);
    }

    public static void setViewVisibility(View target, int visibility) {
        // Only animates. Clearing any running animation first lets the new fade take over, and
        // fillAfter keeps the end alpha, but the view's own visibility flag is never changed.
        // VISIBLE picks the resource kwai_fade_in and any other value picks kwai_fade_out.
        target.clearAnimation();
        Animation alphaAnimation = AnimationUtils.loadAnimation(target.getContext()
                .getApplicationContext(), visibility == View.VISIBLE ? ResourceUtil.getAnimRes
                (target.getContext(), "kwai_fade_in") : ResourceUtil.getAnimRes(target
                .getContext(), "kwai_fade_out"));
        alphaAnimation.setFillAfter(true);
        target.startAnimation(alphaAnimation);
    }

    public static int dp2px(float dp) {
        // Uses the system display metrics rather than a context's and truncates the result, e.g.
        // 24 dp at density 2.75 gives 66.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int px2dp(Context context, float pi) {
        // Rounds to the nearest dp by adding 0.5 before truncating; for example, 100 px at density
        // 3 gives 33.33 + 0.5, so 33.
        return (int) (pi / context.getResources().getDisplayMetrics
                ().density + 0.5F);
    }

    public static boolean isFullScreen(Activity context) {
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        // Only the FLAG_FULLSCREEN window flag is tested.
        if ((params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            return true;
        }

        return false;
    }

    public static int getStatusBarHeight(Context context) {
        // Lookup order is the public android dimen resource, then the internal R$dimen class
        // through reflection, then 24 dp. Whichever yields a positive value is cached.
        if (mStatusBarHeight > 0){
            return mStatusBarHeight;
        }
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            mStatusBarHeight = statusBarHeight;
        } else {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                field.setAccessible(true);
                int statusBarId = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(statusBarId);
                mStatusBarHeight = statusBarHeight;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The fallback is cached too, so the resource lookup is never retried.
        if (mStatusBarHeight <= 0){
            mStatusBarHeight = ViewUtil.dp2px(24);
        }
        return mStatusBarHeight;
    }



    public static int getScreenWidth(Context context) {
        // getRealMetrics includes system decorations such as the navigation bar. If the window
        // manager is missing, dm keeps its defaults and 0 is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getRealMetrics(dm);
            }
            return dm.widthPixels;
        } else {
            return Resources.getSystem().getDisplayMetrics().widthPixels;
        }
    }

    public static int getScreenHeight(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getRealMetrics(dm);
            }
            return dm.heightPixels;
        } else {
            return Resources.getSystem().getDisplayMetrics().heightPixels;
        }
    }



    public static int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            // Compare-and-set loop: if another thread changes the counter between get and set, the
            // CAS fails and the loop retries, so concurrent callers never get the same value.
            // After 0x00FFFFFF is returned, the counter restarts at 1.
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }


    // 判断是否是横屏
    public static boolean isLandScape(Context context) {

        // For an activity only the requested orientation is consulted: LANDSCAPE or
        // SENSOR_LANDSCAPE count, and other values such as unspecified do not. Other contexts
        // compare real screen sizes, and a square screen reads as portrait.
        if (context instanceof Activity) {
            int or = ((Activity) context).getRequestedOrientation();
            if (or == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || or == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                return true;

            }
            return false;
        }
        int width = ViewUtil.getScreenWidth(context);
        int height = ViewUtil.getScreenHeight(context);

        if (width > height) {
            return true;
        }
        return false;
    }

    public static void showSoftKeyBoard(Context context , View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the input method has a focused view to attach to.
        view.requestFocus();
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * 收起键盘
     */
    public static void hideSoftKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        view.clearFocus();
    }

    public static Point getRealScreenSize(Context context) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context
                .WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point sizePoint = new Point();
        // From API 17 the size comes from getRealSize, and on API 14 to 16 getRawWidth and
        // getRawHeight are called through reflection. Below 14 the point stays at 0,0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(sizePoint);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            sizePoint.x = (int) JavaCalls.callMethod
                    (display, "getRawWidth");
            sizePoint.y = (int)JavaCalls.callMethod
                    (display, "getRawHeight");
        }

        return sizePoint;
    }

    public static void showToast(final Context context, final String string) {
        // A Toast needs a looper thread, so calls made off the main thread are posted to it.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToastImpl(context, string);
                }
            });
        } else {
            showToastImpl(context, string);
        }
    }


    private static void showToastImpl(Context context, String string) {

        // One Toast is reused, so a new message replaces the text of one that is still showing,
        // and the toast keeps the context of the first call. The LONG length given at creation is
        // overridden to SHORT on every show.
        if (sToast == null) {
            sToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        }
        sToast.setText(string);
        sToast.setDuration(Toast.LENGTH_SHORT);

        sToast.show();
    }

}

/*
 * Caches display metrics in static fields and converts between dp and px using those cached
 * values. init fills every field from the application context's DisplayMetrics plus the status bar
 * height. It should run before dpToPx, dpToPxByDensity or pxToDp, which read the fields directly
 * and see zero until then. dpToPxCached fills only density, lazily. getScreenWidth and
 * getScreenSize query the system on every call instead of using the cache.
 */
package app.util2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.logging.AppLog;

public class ScreenUtil {
    public static float density;
    public static float scaledDensity;
    public static int screenWidth;
    public static int screenHeight;
    public static float xdpi;
    public static float ydpi;
    public static int densityDpi;
    public static int statusBarHeight;

    /**
     * A null context returns without touching the fields, leaving them at zero or at their earlier
     * values.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        // 得到屏幕的宽高
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
        xdpi = metrics.xdpi;
        ydpi = metrics.ydpi;
        densityDpi = metrics.densityDpi;

        // Called to fill the statusBarHeight field; the return value is not needed here.
        getStatusBarHeight(context);

        AppLog.logDebugScoped("ScreenUtil", "screenWidth = " + screenWidth);
        AppLog.logDebugScoped("ScreenUtil", "screenHeight = " + screenHeight);
        AppLog.logDebugScoped("ScreenUtil", "densityDpi = " + densityDpi);
        AppLog.logDebugScoped("ScreenUtil", "density = " + density);
        AppLog.logDebugScoped("ScreenUtil", "statusbarheight = " + statusBarHeight);
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at density
     * 2.75 is 27.5 + 0.5 = 28. While density is still 0, the result is 0.
     */
    public static int dpToPx(float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * density 未初始化时先从 context 读取并缓存。
     */
    public static int dpToPxCached(Context context, float dpValue) {
        // Fills density only while it is still 0, then uses the cached value through
        // dpToPxByDensity, so later calls skip the context lookup.
        if (density == 0) {
            density = context.getApplicationContext().getResources().getDisplayMetrics().density;
        }
        return dpToPxByDensity(dpValue);
    }

    public static int getScreenWidth(Context context) {
        try {
            return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reports the default display's pixels from WindowManager as width x height, for example
     * 1080x2340.
     */
    public static String getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics physicsMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(physicsMetrics);
        return physicsMetrics.widthPixels + "x" + physicsMetrics.heightPixels;
    }

    /**
     * Divides by scaledDensity, which includes the user's font scale, and rounds half up. Before
     * init, scaledDensity is 0, so a positive px becomes infinity and the cast gives
     * Integer.MAX_VALUE.
     */
    public static int pxToDp(float pxValue) {
        return (int) (pxValue / scaledDensity + 0.5f);
    }

    /**
     * 按缓存的 density 把 dp 转成 px
     */
    public static int dpToPxByDensity(float dpValue) {
        // 转成px值
        return (int) (dpValue * density + 0.5f);
    }

    public static int dpToPxByContext(Context context, float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // A positive cached height is returned at once. Zero means the height was never found, so
        // a failed lookup is retried on the next call.
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        try {
            // Reads the internal status_bar_height resource id by reflection, then resolves it to
            // pixels. Any failure is swallowed and leaves the height at 0.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimen = dimenClass.newInstance();
            int resId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimen).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
        }
        return statusBarHeight;
    }
}

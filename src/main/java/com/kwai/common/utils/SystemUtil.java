/*
 * Reads device and app facts from the default locale, the package manager, Build, window flags and
 * the SIM. Each method stands alone; they share no state.
 */
package com.kwai.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.kwai.common.GlobalData;
import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeType;

import java.util.Locale;

/**
 * 系统信息: language, app and system versions, operator, status bar.
 */
public class SystemUtil {

    /**
     * e.g. "zh-CN".
     */
    public static String getAcceptLanguage() {
        Locale locale = Locale.getDefault();
        // An empty country gives a trailing dash, e.g. "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * The app's version name; null context means the sdk's application.
     */
    public static String getAppVersion(Context context) {
        // GlobalData.getContext() is used when no context is passed.
        Context ctx = context != null ? context : GlobalData.getContext();
        try {
            String name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            // versionName may be null in a package without one, so "" is returned instead.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getStatusBarHeight(Context context) {
        // The height is looked up in the "android" package; an id of 0 means the device has no
        // such dimension, and the height is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Whether the activity hides the status bar; false for other contexts.
     */
    public static boolean isFullScreen(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        int flags = ((Activity) context).getWindow().getAttributes().flags;
        // Only the FLAG_FULLSCREEN window flag is tested; other ways of hiding the status bar are
        // not seen here.
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * The SIM's Chinese operator, from its MCC+MNC; null for others or no SIM.
     */
    public static PWFreeType getChineseOperator(Activity activity) {
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        // Without a SIM getSimOperator gives an empty string, which falls to the default case and
        // returns null.
        if (operator == null) {
            return null;
        }
        // The five-digit code is the MCC followed by the MNC; several MNCs map to the same
        // PWFreeType value.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return PWFreeType.CMCC;
            case "46001":
            case "46006":
            case "46009":
                return PWFreeType.CUCC;
            case "46003":
            case "46005":
            case "46011":
                return PWFreeType.CTCC;
            default:
                return null;
        }
    }
}

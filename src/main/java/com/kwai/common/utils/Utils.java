/*
 * General helpers for connection state, operator name, locale, overlay permission and pixel
 * layout. Network labels are delegated to NetworkUtil.
 */
package com.kwai.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * 通用工具: network state, overlay permission, locale and pixel order.
 */
public class Utils {

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Connected status comes from the active network only.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * "wifi", "4g", "3g", "2g" or "mobile"; null without a connection.
     */
    public static String getNetWorkType(Context context) {
        return NetworkUtil.getNetWorkType(context);
    }

    /**
     * As getNetWorkType, with "unknown" for no connection.
     */
    public static String getNetworkType(Context context) {
        // Same labels as NetworkUtil, but "unknown" instead of "none" when there is no connection.
        String type = NetworkUtil.getNetWorkType(context);
        return type == null ? "unknown" : type;
    }

    /**
     * The mobile operator's name; empty when there is none.
     */
    public static String getIsp(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * e.g. "zh-CN".
     */
    public static String getAcceptLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static boolean canDrawOverlays(Context context) {
        // Before Android M (API 23) the overlay permission is granted at install time, so true is
        // returned without asking Settings.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Pixels read as RGBA bytes, packed into the ARGB ints a Bitmap takes.
     */
    public static int[] convertRGBA_8888toARGB_8888(int[] rgba) {
        int[] argb = new int[rgba.length];
        for (int i = 0; i < rgba.length; i++) {
            // Example: 0x80332211 gives r=0x11, g=0x22, b=0x33, a=0x80, which is packed as
            // 0x80112233.
            int pixel = rgba[i];
            // read little-endian: r in the low byte, a in the high byte
            int r = pixel & 0xFF;
            int g = (pixel >> 8) & 0xFF;
            int b = (pixel >> 16) & 0xFF;
            // The unsigned shift keeps the alpha non-negative; the mask makes it the same as a
            // signed shift here.
            int a = (pixel >>> 24) & 0xFF;
            // Shifting a by 24 can set the sign bit; that is the normal int form of an opaque or
            // translucent ARGB pixel.
            argb[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        return argb;
    }
}

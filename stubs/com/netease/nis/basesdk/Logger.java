// Stand-in for the NetEase NIS base SDK logger (com.netease.nis.basesdk.Logger).
package com.netease.nis.basesdk;

import android.util.Log;

public class Logger {
    private static String tag = "NIS";
    private static boolean enabled = true;

    public static void setTag(String t) {
        tag = t;
    }

    public static void enableLog(boolean enable) {
        enabled = enable;
    }

    public static void d(String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void d(String t, String msg) {
        if (enabled) Log.d(t, msg);
    }

    public static void i(String t, String msg) {
        Log.i(t, msg);
    }

    public static void e(String msg) {
        Log.e(tag, msg);
    }

    public static void e(String t, String msg) {
        Log.e(t, msg);
    }
}

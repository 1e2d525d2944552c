// Stand-in for the NetEase NIS base SDK logger (com.netease.nis.basesdk.Logger).
package com.netease.nis.basesdk;

import android.util.Log;

public class Logger {
    private static String tag = "NIS";

    public static void d(String msg) {
        Log.d(tag, msg);
    }

    public static void d(String t, String msg) {
        Log.d(t, msg);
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

// Stand-in for the NetEase environment SDK's logger (com.netease.environment.utils.LogUtils).
package com.netease.environment.utils;

import android.util.Log;

public class LogUtils {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}

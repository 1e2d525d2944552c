// Stand-in for the NetEase UniSDK helpers (com.netease.ntunisdk.base.UniSdkUtils): debug logging.
package com.netease.ntunisdk.base;

import android.util.Log;

public class UniSdkUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

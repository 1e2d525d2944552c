// Stand-in for the monitor SDK's logger (com.kwai.monitor.log, not served): lines go to logcat.
package com.kwai.monitor.log;

import android.util.Log;

public class MonitorLogger {
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

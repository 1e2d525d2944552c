/*
 * Shows debug messages as long toasts on the main thread, but only while both the enable flag,
 * which launch data sets, and cloud run mode are on.
 */
package com.kwai.sdk.combus.cloudgame;

import android.widget.Toast;

import com.kwai.sdk.combus.GlobalData2;

class CloudModeLog {
    static final String LOG_TEMPLATE = "******* CloudVisualLog *******\n%s";

    private static boolean sEnable;

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static void visualLog(final String msg) {
        if (sEnable && CloudRunMode.isOn()) {
            GlobalData2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // msg is passed as a format argument, so any percent signs inside it are
                    // printed as text rather than parsed.
                    Toast.makeText(GlobalData2.getContext(), String.format(LOG_TEMPLATE, msg), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}

/*
 * Holds live push switches: hardware encoding counts as enabled only on API 18 or later and when
 * its preference allows it, and a process-wide flag records that the network alert was shown.
 */
package com.kwai.opensdk.gamelive.live;

import android.content.Context;
import android.os.Build;

import com.kwai.opensdk.gamelive.common.PreferenceUtil;

public class LiveStaticConfig {

    private static boolean mNetworkAlertShown = false;

    public static boolean isLiveHardwareEncodeEnabled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }
        return PreferenceUtil.isLiveHardwareEncodeEnabled(context);
    }

    public static boolean isNetworkAlertShown() {
        return mNetworkAlertShown;
    }

    public static void setNetworkAlertShown() {
        mNetworkAlertShown = true;
    }
}

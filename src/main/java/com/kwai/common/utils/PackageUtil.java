/*
 * Wraps KwaiUtils package checks to find out whether the companion apps are installed, their
 * declared API level and their signature, plus a device-maker test.
 */
package com.kwai.common.utils;

import android.content.Context;
import android.os.Build;

import com.kwai.sdk.combus.util.KwaiUtils;

/**
 * 应用包检查 for the partner video apps, through the SDK core's checks.
 */
public class PackageUtil {

    public static boolean isAppInstalled(Context context, String packageName) {
        return KwaiUtils.isPackageInstalled(context, packageName);
    }

    /**
     * The open api level the installed app declares; 0 when it is missing or gives none.
     */
    public static int getKwaiAppSupportAPILevel(Context context, String packageName) {
        return KwaiUtils.getApiLevel(context, packageName);
    }

    /**
     * Installed and signed with the app maker's certificate.
     */
    public static boolean validateApp(Context context, String packageName) {
        // The && short-circuits, so the signature is checked only for an installed package.
        return isAppInstalled(context, packageName) && KwaiUtils.verifySignature(context, packageName);
    }

    public static boolean isKwaiAppInstalled(Context context) {
        // True when either of the two fixed package names is installed.
        return isAppInstalled(context, "com.smile.gifmaker") || isAppInstalled(context, "com.kuaishou.nebula");
    }

    /**
     * Meizu phones whose hardware encoder fails for live streams, so software encoding is used.
     */
    public static boolean isMeizuSoftEncode() {
        // Compares only the Build.MANUFACTURER string, case-insensitively; the model is not
        // checked.
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

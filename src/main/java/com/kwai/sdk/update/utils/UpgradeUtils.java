/*
 * Helpers for the upgrade download. They test whether the system download provider package is
 * enabled and combine that with the app's notification permission to choose a downloader. They
 * also open that provider's settings screen, check a downloaded archive against the server's
 * version info and the running app, and name the APK file. All methods are static and keep no
 * state.
 */
package com.kwai.sdk.update.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.subbus.upgrade.VersionUpgradeInfo;

public class UpgradeUtils {


    /**
     * Any of the three disabled states gives false, while the default and enabled states give
     * true. getApplicationEnabledSetting throws IllegalArgumentException if the package is not
     * installed.
     */
    public static boolean isDownloadProviderEnabled(Context context) {
        PackageManager mPackageManager = context.getApplicationContext().getPackageManager();
        int status = mPackageManager.getApplicationEnabledSetting("com.android.providers.downloads");
        if (status == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || status == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                || status == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
           return false;
        }
        return true;
    }

    /**
     * The system download manager shows its own progress, so it is used when the app may not
     * post the progress notifications ProgressDownloader relies on.
     */
    public static boolean shouldUseSystemDownloader(Context context) {
        // True only when both hold: notifications are blocked and the provider is enabled.
        return !NotificationManagerCompat.from(context).areNotificationsEnabled()
                && isDownloadProviderEnabled(context);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen. If the provider's
     * details page cannot be resolved, the general apps list opens instead, and that second start
     * is not guarded.
     */
    public static void openDownloadSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:com.android.providers.downloads"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Returns false when the archive cannot be parsed, when its version code differs from the
     * server's, or when its package differs from the running app's. A package that differs from
     * the server's value is only logged.
     */
    public static boolean checkApkMatches(String downloadPath, VersionUpgradeInfo info) {
        PackageInfo unInstallApkInfo = KwaiUtils.getArchivePackageInfo(GlobalData2.getContext(), downloadPath);
        Logger2.info("UpgradeUtils", "downloadPath : " + downloadPath);
        if (unInstallApkInfo == null) {
            Logger2.warn("UpgradeUtils", "unInstallApkInfo: null");
            return false;
        }
        String packageName = unInstallApkInfo.applicationInfo.packageName;
        String versionName = unInstallApkInfo.versionName;
        // From Android P on, the long version code is read so values beyond int range compare
        // correctly with the server's.
        long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? unInstallApkInfo.getLongVersionCode() :
                unInstallApkInfo.versionCode;
        Logger2.info("UpgradeUtils", " PackageInfo packageName: " + packageName);
        Logger2.info("UpgradeUtils", " PackageInfo versionName: " + versionName);
        Logger2.info("UpgradeUtils", " PackageInfo versionCode: " + versionCode);
        if (versionCode != info.getVersionCode()) {
            Logger2.warn("UpgradeUtils", " version is not match versionInfo with server and apk");
            return false;
        }
        if (!info.getPackageName().equals(packageName)) {
            Logger2.warn("UpgradeUtils", " package is not match versionInfo with server and apk");
        }
        if (!GlobalData2.getContext().getPackageName().equals(packageName)) {
            Logger2.warn("UpgradeUtils", " package is not match versionInfo with local and apk");
            return false;
        }
        return true;
    }

    /**
     * Joins the app name, version name and version code, e.g. "Game", "1.2" and 12 give
     * "Game_1.2_12.apk".
     */
    public static String buildApkFileName(VersionUpgradeInfo info) {
        return  GlobalData2.getAppName() + "_"
                + info.getVersionName() + "_" +
                info.getVersionCode() + ".apk";
    }
}

/*
 * Gives device and app facts: a persistent udid, the version name, process names, clipboard copy
 * and opening the app's settings page. getUdid checks the static field first, then KvStore, and
 * only then derives a new id and stores it. Once stored, the id is read back on every later start.
 */
package app.util2;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import app.storage.KvStore;

/**
 * Device and app facts. The udid is made once (MD5 of the Android id, or of a random UUID when
 * there is none) and kept in KvStore, so it stays the same across starts.
 */
public class DeviceUtil2 {
    /**
     * KvStore key holding the persisted udid.
     */
    public static final String UDID_KEY = "device_udid";

    /**
     * Device name sent when binding a role.
     */
    public static String deviceTag = Build.MANUFACTURER + " " + Build.MODEL;

    /**
     * OS description for user info reports.
     */
    public static String systemInfo = "Android " + Build.VERSION.RELEASE;

    /**
     * In-memory copy of the udid, filled on the first getUdid call.
     */
    public static String udid;

    /**
     * For example, with an empty field and no stored value, an Android id "abc" gives md5("abc"),
     * which is saved and returned. On later calls the stored value is returned without hashing
     * again.
     */
    public static String getUdid(Context context) {
        if (TextUtils.isEmpty(udid)) {
            udid = KvStore.getString(UDID_KEY, "");
            if (TextUtils.isEmpty(udid)) {
                String androidId = getAndroidId(context);
                // Without an Android id a random UUID is hashed. Because the result is persisted,
                // it still stays fixed after this first run.
                udid = Md5Util.md5(TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId);
                KvStore.put(UDID_KEY, udid);
            }
        }
        return udid;
    }

    public static String getDeviceId(Context context) {
        return getUdid(context);
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Mapped from null to "" so that getUdid's isEmpty test covers both cases.
        return id == null ? "" : id;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            // An unknown package or a missing name yields "" rather than an exception.
            return "";
        }
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Null when no running process has this pid, or when the list is not available.
        return null;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK is required for a start from a context that is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

/*
 * Static Android helpers used by the share code: a runtime permission check, a file copy,
 * free-space and app-version lookups, lookup of string resource ids by name, an installed-package
 * check, and a media-scanner broadcast. They hold no state, so calls may come in any order.
 */
package com.kwai.opensdk.kwaishare.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {

    private static final String TAG = "Utils";

    /**
     * 判断是否有某项权限
     *
     * @param context
     * @param string_permission 权限
     * @return true--已授权；false--未授权
     */
    public static boolean checkPermission(Context context, String string_permission) {
        // Starts as true, so devices below API 23 and a null context both report the permission as
        // granted.
        boolean flag = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context != null) {
            try {
                if (context.checkSelfPermission(string_permission) != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                }
            } catch (Exception e) {
            }
        }
        return flag;
    }

    public static boolean copyFile(String sourceFilePath, String targetFilePath) {
        // Opening the output stream truncates the target, which would empty the source if both
        // paths were the same, so identical paths fail at once.
        if (sourceFilePath.equals(targetFilePath)) {
            return false;
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(sourceFilePath);
            out = new FileOutputStream(targetFilePath);
            byte[] buffer = new byte[1024];
            int len = -1;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) >= 0) {
                out.write(buffer, 0, len);
            }
            // Returning inside try still runs finally, so both streams are closed on success as
            // well.
            return true;
        } catch (IOException e) {
            // After logging, control falls through to the final false once the streams are closed.
            Log.e("copyFile", e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("copyFile", e.getMessage());
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("copyFile", e.getMessage());
                }

            }
        }
        return false;
    }


    /**
     * Returns an empty string when the package info lookup fails.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        PackageInfo info;
        info = getPackageInfo(context);
        if (info != null) {
            versionName = info.versionName;
        }
        return versionName;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getFreeSpaceBytes(String directoryPath) {
        StatFs stat = new StatFs(directoryPath);
        long freeSpace = 0L;
        int apiVersion = Build.VERSION.SDK_INT;
        // From API 18 StatFs reports available bytes directly.
        if (apiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            freeSpace = stat.getAvailableBytes();
        } else {
            // Both factors are cast to long before multiplying, so 3,000,000 blocks of 4096 bytes
            // give 12,288,000,000 instead of overflowing int.
            freeSpace = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
        }
        return freeSpace;
    }

    private static int getIdentifier(Context context, String name, String defType) {
        // Looks the name up in the calling app's own package; the result is 0 when no such
        // resource exists.
        int id = context.getResources().getIdentifier(name, defType,
                context.getPackageName());
        return filterIdentifier(name, defType, id);
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "获取PackageInfo 信息错误" + e.getMessage());
        }
        return pi;
    }

    /**
     * Returns a resource id rather than text, which the toasts accept directly; 0 means not found.
     */
    public static int getString(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static boolean isKwaiAppInstalled(Context context) {
        // Probes by exact package name; NameNotFoundException leaves packageInfo null, which means
        // not installed.
        String kwai_package = "com.smile.gifmaker";
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(kwai_package, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A null file does nothing; otherwise a scan request with the file's file Uri is broadcast.
     */
    public static void notifyscanMediaFile(Context context, File file) {
        if (file == null) {
            return;
        }
        Uri contentUri = Uri.fromFile(file);
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    private static int filterIdentifier(String name, String defType, int id) {
        return id;
    }
}

/*
 * Wraps the AndroidX permission check and request calls. PermissionType fixes the request code,
 * and the same code is handed back to the activity's permission result callback.
 */
package com.kwai.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限工具
 */
public class PermissionUtil {

    /**
     * Why permissions are asked; the request code the result comes back with.
     */
    public enum PermissionType {
        /**
         * 1001 is the request code the activity sees in onRequestPermissionsResult for a location
         * request.
         */
        LOCATION_REQUEST(1001);

        public final int requestCode;

        PermissionType(int requestCode) {
            this.requestCode = requestCode;
        }
    }

    public static boolean checkPermission(Context context, String permission) {
        // A null context counts as not granted instead of throwing.
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String[] permissions, PermissionType type) {
        // The result comes back asynchronously in the activity's callback, not from this call.
        ActivityCompat.requestPermissions(activity, permissions, type.requestCode);
    }
}

/*
 * Answers whether the app holds a permission by choosing a check according to the API level, and
 * reads the target SDK to pick which check is used on Android 6.0 and later.
 */
package app.location.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 权限检查工具
 * 6.0 上检查 runtime permission，4.4 上尝试用AppOpsManager检查，其他版本默认返回true
 * */
public class PermissionUtils {


    public static boolean checkPermission(Context context, String permission) {
        boolean result = true;
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.M) {
            result = checkSelfPermission(context, permission);
        } else if (version >= Build.VERSION_CODES.KITKAT) {
            try {
                // OP_GPS and checkOpNoThrow are reached by reflection, and the op checked is
                // always OP_GPS whatever permission was asked for. Any exception, such as a
                // missing member, makes the result false rather than the default true.
                Class<?> clazz = Class.forName(AppOpsManager.class.getName());
                Method method = clazz.getMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});
                Field field = clazz.getDeclaredField("OP_GPS");
                int op = (Integer) field.get(Integer.class);
                Object invoke = method.invoke(context.getSystemService(Context.APP_OPS_SERVICE), op, Binder.getCallingUid(), context.getPackageName());
                result = (Integer) invoke == AppOpsManager.MODE_ALLOWED;

            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    public static int getTargetSdkVersion(Context context) {
        // The value stays -1 when the package lookup fails, which sends checkSelfPermission down
        // the PermissionChecker branch.
        int targetSdkVersion = -1;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetSdkVersion;
    }

    public static boolean checkSelfPermission(final Context context, final String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int targetSdkVersion = getTargetSdkVersion(context);
            // Apps targeting 6.0 or later use the runtime grant directly. Older targets go through
            // PermissionChecker, which also reports a denial when the matching app op is switched
            // off.
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
        } else {
            // Before 6.0, permissions are granted at install time, so true is returned.
            return true;
        }
    }

}

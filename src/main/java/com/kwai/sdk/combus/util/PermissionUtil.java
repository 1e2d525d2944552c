/*
 * Gates runtime permission requests for the SDK. requestPermission checks the current activity and
 * a manifest flag, then hands the request either to a delegate from GlobalData2 or to
 * KwaiPermissionRequestActivity. Results come back through GameListenerManager, where a listener
 * registered when this class loads records the time of every denied permission in the
 * "ks_permission" preferences. isAllowPermissionRequest reads those times, so a permission denied
 * less than permissionTimeLimit milliseconds ago is not asked for again.
 */
package com.kwai.sdk.combus.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.GameListenerManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.permission.KwaiPermissionRequestActivity;
import com.kwai.sdk.combus.permission.PermissionRemindManager2;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    private static final String SDK_VERSION_NAME = "KWAISDK_VERSION_NAME";
    private static final String FLAVOR_WITH_OUT_PERMISSION = "WithOutPermission";
    /**
     * Minimum gap in milliseconds between a recorded denial and a new request. At 0, any denial
     * recorded before the current millisecond no longer blocks a request.
     */
    private static long permissionTimeLimit = 0;

    static {
        // Registered once on class load and never removed. Every dispatched result stamps each
        // denied permission with the current time under key "ks" plus the permission name, which
        // is the same key isAllowPermissionRequest reads.
        GameListenerManager.getInstance().addPermissionResultListener(new GameListenerManager.PermissionsResultListener() {
            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] granted, String[] denied) {
                for (String deniedPermission : denied) {
                    SpUtils.saveLongWithSuffix(GlobalData2.getContext(), "ks_permission", "ks", deniedPermission, System.currentTimeMillis());
                }
                PermissionRemindManager2.getInstance().handlePermissionsResult(granted);
            }
        });
    }

    public static boolean checkPermission(String permission) {
        // Below API 23 this overload answers false; any exception from the check is logged and
        // also yields false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        try {
            return GlobalData2.getApplication().getApplicationContext()
                    .checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            Logger2.error("checkPermission", e.getMessage(), e);
        }
        return false;
    }

    public static boolean checkPermission(Context context, String permission) {
        // Below API 23 permissions are granted at install time, so this overload answers true
        // without asking the context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reads the KWAISDK_VERSION_NAME manifest meta-data; requests are disabled only when that
     * value contains "WithOutPermission". A missing key, missing meta-data (the resulting
     * exception is caught) or any failed lookup leaves requests enabled.
     */
    private static boolean enablePermission() {
        try {
            ApplicationInfo appInfo = GlobalData2.getApplication().getPackageManager().getApplicationInfo(
                    GlobalData2.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData.containsKey(SDK_VERSION_NAME)) {
                String flavorName = appInfo.metaData.getString(SDK_VERSION_NAME);
                return !flavorName.contains(FLAVOR_WITH_OUT_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 离上次系统权限弹窗是否已经过规定时间的判断
     */
    public static boolean isAllowPermissionRequest(String permission) {
        // A permission that was never denied reads back as 0, so delta is the whole current epoch
        // time and the request is allowed. Example: with a limit of 172800000 and a denial one
        // hour ago, delta is 3600000, which is not greater, so the request is refused.
        Long requestTimestamp =  SpUtils.getLongWithSuffix(GlobalData2.getContext(), "ks_permission", "ks", permission,0L);
        long delta = System.currentTimeMillis() - requestTimestamp;
        return delta > permissionTimeLimit;

    }

    public static void setPermissionTimeLimit(long timeLimit) {
        PermissionUtil.permissionTimeLimit = timeLimit;
    }

    public static void requestPermission(int requestCode, String[] permissions, GameListenerManager.PermissionsResultListener listener) {
        Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        // With no usable activity or an empty array, the caller is answered at once with nothing
        // granted and every permission denied; no request is made.
        if (activity == null || activity.isFinishing() || permissions.length == 0) {
            listener.onRequestPermissionsResult(activity, requestCode, new String[0], permissions);
            return;
        }

        //gradle flavor withoutPermission
        if (!enablePermission()) {
            listener.onRequestPermissionsResult(activity, requestCode, new String[0], permissions);
            return;
        }

        // One-shot wrapper: it forwards the next dispatched result to the caller's listener and
        // then unregisters itself. It is added before the request starts, so it is already
        // listening when the result is dispatched.
        GameListenerManager.getInstance().addPermissionResultListener(new GameListenerManager.PermissionsResultListener() {
            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, String[] deniedPermissions) {
                listener.onRequestPermissionsResult(activity, requestCode, permissions, deniedPermissions);
                GameListenerManager.getInstance().removePermissionResultListener(this);
            }
        });
        //request permission
        if (GlobalData2.getPermissionDelegate() != null) {
            // When a delegate is set, it takes over the whole request, including permissions still
            // within the time limit.
            GlobalData2.getPermissionDelegate().requestPermission(requestCode, permissions);
        } else {
            //如果该权限之前申请过且距离本次申请不足规定时间，则不申请权限
            List<String> allowRequestList = new ArrayList<>();
            // Filters out permissions denied within permissionTimeLimit, so only the remainder
            // reaches the dialog. For example, with A denied recently and B never asked, only B is
            // requested.
            for (String permission : permissions) {
                if (isAllowPermissionRequest(permission)) {
                    allowRequestList.add(permission);
                }
            }
            // 距离上次申请权限不足规定时间，无需真正申请，直接回调
            if (allowRequestList.size() == 0) {
                // Every permission is still throttled, so the caller is answered directly with all
                // of them denied.
                listener.onRequestPermissionsResult(activity, requestCode, new String[0], permissions);
                return;
            }
            //申请允许申请的权限
            KwaiPermissionRequestActivity.start(activity, allowRequestList.toArray(new String[0]), requestCode);
        }
    }

    public static void requestPermissions(int requestCode, String[] permissions) {
        // Fire-and-forget form: the empty listener discards the result, while the class-level
        // listener still records denials.
        requestPermission(requestCode, permissions, new GameListenerManager.PermissionsResultListener() {
            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, String[] deniedPermissions) {

            }
        });
    }
}

/*
 * Reacts to granted permissions. Once READ_PHONE_STATE is among them, it reads the IMEI through
 * DeviceUtil2 and stores it, and it ignores every other permission.
 */
package com.kwai.sdk.combus.permission;

import android.Manifest;
import android.text.TextUtils;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.util.DeviceUtil2;

/**
 * 权限申请结果的后续处理：授予电话权限后立即读取并缓存设备号
 */
public class PermissionRemindManager2 {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final PermissionRemindManager2 instance = new PermissionRemindManager2();

    public static PermissionRemindManager2 getInstance() {
        return instance;
    }

    public void handlePermissionsResult(String[] granted) {
        if (granted == null) {
            return;
        }
        for (String permission : granted) {
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                String imei = DeviceUtil2.getImei();
                // An empty or null IMEI is not saved, so a value stored earlier is not overwritten
                // with an empty one.
                if (!TextUtils.isEmpty(imei)) {
                    DeviceUtil2.saveImei(GlobalData2.getContext(), imei);
                }
            }
        }
    }
}

/*
 * Device details taken from the system: a fallback device id that respects privacy consent, and a
 * check of where the APK is installed.
 */
package com.kwai.sdk.combus.util;

import android.provider.Settings;

import com.kwai.sdk.InnerSdk;
import com.kwai.sdk.combus.GlobalData2;

/**
 * 设备来源信息：备用设备id、安装位置
 */
class DeviceSource {

    /**
     * ANDROID_ID，未同意隐私协议时为空串
     */
    static String getId() {
        // Before consent, no system setting is read and the result is "".
        if (!InnerSdk.isAgreePrivacy()) {
            return "";
        }
        String id = Settings.Secure.getString(GlobalData2.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 应用安装在 /data 分区（不是预装在系统分区）
     */
    static boolean isInstalledToDataPartition() {
        String sourceDir = GlobalData2.getContext().getApplicationInfo().sourceDir;
        // Example: a sourceDir of "/data/app/..." returns true and "/system/app/..." returns
        // false. A null sourceDir counts as false.
        return sourceDir != null && sourceDir.startsWith("/data/");
    }
}

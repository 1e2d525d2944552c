/*
 * Gives the device id through DeviceUtil2, so this method and DataUtil.getDeviceId return the same
 * value.
 */
package com.kwai.common.utils;

import android.content.Context;

import com.kwai.sdk.combus.util.DeviceUtil2;

/**
 * 设备 id, the same one the SDK core uses.
 */
public class DeviceUtil {

    public static String getDeviceId(Context context) {
        return DeviceUtil2.getDeviceId(context);
    }
}

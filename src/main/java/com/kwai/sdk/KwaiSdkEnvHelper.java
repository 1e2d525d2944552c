/*
 * Derives the environment from the host app's debuggable flag: debuggable means test and anything
 * else means production. The other predicates all reduce to isDebugMode.
 */
package com.kwai.sdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.util.DeviceUtil2;

/**
 * sdk运行环境：可调试的包走测试环境，否则为线上环境
 */
public class KwaiSdkEnvHelper {

    /**
     * 宿主应用是否可调试
     */
    public static boolean isDebugMode() {
        Application application = GlobalData2.getApplication();
        // With no stored application this is false, so the environment reads as production.
        return application != null
                && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isProductionEnv() {
        return !isDebugMode();
    }

    public static boolean isReleaseEnv() {
        return isProductionEnv();
    }

    /**
     * 宿主应用的版本名
     */
    public static String getAppVersionName() {
        // Index 0 of the version info array is the name; AzerothInitHelper reads index 1 as the
        // version code.
        return DeviceUtil2.getAppVersionInfo()[0];
    }

    /**
     * 是否线上环境
     */
    public static boolean isProduction() {
        return isProductionEnv();
    }
}

/*
 * Gathers app, device and SDK values as static getters, plus a small string store in the SDK's own
 * preferences. Getters that take no Context read GlobalData.getContext(), so they assume it has
 * been set. App values come from PackageManager, device values from DeviceUtil2, and the global
 * config from SpUtils rather than this class's preferences.
 */
package com.kwai.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.kwai.common.GlobalData;
import com.kwai.common.internal.config.CommonConfig;
import com.kwai.sdk.combus.util.DeviceUtil2;
import com.kwai.sdk.combus.util.SpUtils;

import java.io.File;

/**
 * 公共数据: app, device and sdk values, and the sdk's own preferences. Device ids come from the
 * SDK core's DeviceUtil2, so both halves of the SDK report the same ones.
 */
public class DataUtil {

    /**
     * The preferences file behind getSPValue and saveSPValue.
     */
    private static final String SP_NAME = "all_in_sdk_data";

    public static String getAppId() {
        return CommonConfig.getInstance().getAppId();
    }

    /**
     * Looks up this app's own package. A failed lookup gives null, which the version getters turn
     * into 0 or "".
     */
    private static PackageInfo packageInfo() {
        Context context = GlobalData.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        // A null versionName also gives "", so callers never get null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getDeviceId() {
        return DeviceUtil2.getDeviceId(GlobalData.getContext());
    }

    /**
     * The system's android id.
     */
    public static String getKwaiAndroidId() {
        return Settings.Secure.getString(GlobalData.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getIMEI() {
        return DeviceUtil2.getImei();
    }

    public static String getOaId() {
        return DeviceUtil2.getOaid();
    }

    public static String getGlobalId() {
        return DeviceUtil2.getGid();
    }

    public static String getDeviceModel() {
        return DeviceUtil2.getDeviceModel();
    }

    public static String getSystemVersion() {
        return DeviceUtil2.getOsVersion();
    }

    public static String getSDKVersion() {
        return DeviceUtil2.getSdkVersion();
    }

    /**
     * The global config the server last gave, as JSON; empty before the first sync.
     */
    public static String getGlobalConfig() {
        // Read through SpUtils with its own arguments, not through preferences().
        return SpUtils.getString2(GlobalData.getContext(), "all_config_channel", "KEY_GLOBAL_CONFIG_ks", "");
    }

    public static String getSDKLogDir(Context context) {
        // Only builds the path under the app's internal files directory; the directory is not
        // created here.
        return new File(context.getFilesDir(), "allin_sdk_log").getAbsolutePath();
    }

    public static String getGameAppLogDir(Context context) {
        return new File(context.getFilesDir(), "allin_game_log").getAbsolutePath();
    }

    public static int dip2px(Context context, float dp) {
        // Adds 0.5 before the cast to round to the nearest pixel: 10 dp at density 2.75 is 27.5 +
        // 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static SharedPreferences preferences() {
        return GlobalData.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getSPValue(String key) {
        // A key that was never saved reads as "".
        return preferences().getString(key, "");
    }

    public static void saveSPValue(String key, String value) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // following getSPValue already sees the new value.
        preferences().edit().putString(key, value).apply();
    }
}

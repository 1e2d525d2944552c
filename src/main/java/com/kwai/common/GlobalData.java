/*
 * Static holder for process-wide SDK values: the Application context (also handed to KwaiGameSDK),
 * app name, channel, main-thread handler, a fusion-plugin flag and a lazily created Properties
 * table. Other lookups read manifest meta-data through the PackageManager and report the screen
 * orientation, preferring an "allin_app_orientation" property over the display's rotation. The
 * fields are plain statics with no locking, and each getter returns null until its matching setter
 * has run.
 */
package com.kwai.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Properties;

public class GlobalData {
    private static WeakReference<Activity> weakMainActivity;
    private static Application sContext;
    private static String sAppName;
    private static String sChannel;
    private static Properties sProperties;
    private static Handler sMainThreadHanlder;
    private static boolean sIncludeFusion = true;

    public static void setContext(Application context) {
        sContext = context;
        KwaiGameSDK.setApplicationContext(context);
    }

    @Deprecated
    public static String getAppName() {
        return sAppName;
    }

    /**
     * Returns null when there is no context, when the bundle is missing or when the package lookup
     * fails. A key absent from a present bundle gives the four-character string "null", because
     * String.valueOf turns a null object into that text.
     */
    public static String getMetaDataByKey(String key) {
        String value = null;
        if (getContext() != null) {
            PackageManager pm = getContext().getPackageManager();
            if (pm != null) {
                try {
                    ApplicationInfo info = pm.getApplicationInfo(getContext().getPackageName(),
                            PackageManager.GET_META_DATA);
                    Bundle buldle = info.metaData;
                    if (buldle != null) {
                        value = String.valueOf(buldle.get(key));
                    }
                } catch (NameNotFoundException e) {
                    value = null;
                }
            }
        }
        return value;
    }


    /**
     * Merges into any existing table, so later calls overwrite matching keys. Properties is a
     * Hashtable, so a null map, key or value throws NullPointerException.
     */
    public static void setProperties(Map<String, String> properties) {
        if (sProperties == null) {
            sProperties = new Properties();
        }
        sProperties.putAll(properties);
    }

    public static String getPropertieByKey(String key, String defaultValue) {
        String versionName = getProperties().getProperty(key, defaultValue);
        // Only non-empty values are trimmed; a null default comes back as null and an empty string
        // stays empty.
        return !TextUtils.isEmpty(versionName) ? versionName.trim() : versionName;
    }

    public static Properties getProperties() {
        if (sProperties == null) {
            sProperties = new Properties();
        }
        return sProperties;
    }

    public static String getScreen() {
        // A configured orientation wins over the device state.
        if (getProperties().containsKey("allin_app_orientation")) {
            return getProperties().getProperty("allin_app_orientation", "landscape");
        }
        // getOrientation returns the display rotation (0 to 3): rotations 1 and 3, the 90 and 270
        // degree turns, map to "landscape" and 0 and 2 map to "portrait"; for example, rotation 3
        // gives "landscape".
        int orientation = 1;
        try {
            orientation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getOrientation();
        } catch (Exception e) {
            // Any failure, such as a null context before setContext has run, yields an empty
            // string.
            return "";
        }
        String screen;
        switch (orientation) {
            case 1:
                screen = "landscape";
                break;
            case 3:
                screen = "landscape";
                break;
            default:
                screen = "portrait";
        }
        return screen;
    }

    public static void initMain(String appName) {
        sAppName = appName;

    }

    public static Activity getMainActivity() {
        // Reads from KwaiGameSDK rather than from any field here.
        return KwaiGameSDK.getMainActivity();
    }

    public static Application getContext() {
        return sContext;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static String getChannel() {
        return sChannel;
    }

    /**
     * Does nothing with its argument.
     */
    public static void setPublishAppMarket(String markets) {
    }

    public static Handler getMainThreadHanlder() {
        return sMainThreadHanlder;
    }

    public static void setMainThreadHanlder(Handler handler) {
        GlobalData.sMainThreadHanlder = handler;
    }

    /**
     * 设置是否包含Fusion插件
     *
     * @param enable <b>true</b> 包含(默认); <b>false</b> 不包含
     */
    public static void setIncludeFusion(boolean enable) {
        Log.d("setIncludeFusion","enable"+enable);
        // Defaults to true until this is called.
        GlobalData.sIncludeFusion = enable;
    }

    public static boolean isIncludeFusion() {
        return sIncludeFusion;
    }
}

// Stand-in for the NetEase environment SDK's text review (com.netease.environment.EnvManager),
// which is not served. It holds no banned-word list, so every text passes review (code 200).
package com.netease.environment;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvManager {
    public static boolean logEnabled;
    public static boolean initialized;

    public static void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public static void initSDK(Application application, String appId, String appKey, String host) {
        initialized = true;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static String reviewWordsV2(String level, String channel, String text) {
        try {
            return new JSONObject().put("code", 200).put("message", "pass").put("content", text).toString();
        } catch (JSONException e) {
            return "{\"code\":200}";
        }
    }
}

// Stand-in for the NetEase environment SDK's text review (com.netease.environment.EnvManager), which is not
// served. Like the SDK it reviews on the device against a banned-word list fetched from its review server
// (POST env/words through the SDK's HttpPost); the server is the one the setting jalrotro.api.root names, else the
// host given to initSDK. A text holding a listed word is rejected (code 201), any other passes (200); with
// no list to be had the review answers an error (code 500).
package com.netease.environment;

import android.app.Application;

import com.netease.environment.http.HttpPost;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EnvManager {
    public static boolean logEnabled;
    public static boolean initialized;
    private static String appId;
    private static String host;
    private static volatile List<String> words;

    public static void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public static void initSDK(Application application, String id, String appKey, String reviewHost) {
        appId = id;
        host = reviewHost;
        words = null;
        initialized = true;
        new Thread(EnvManager::loadWords).start();
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    private static synchronized List<String> loadWords() {
        if (words != null) return words;
        String root = System.getProperty("jalrotro.api.root", "https://" + host + "/");
        String body = HttpPost.post(root + "env/words", "app_id=" + appId);
        if (body == null) return null;
        try {
            JSONArray array = new JSONObject(body).getJSONArray("words");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
            words = list;
        } catch (JSONException e) {
            return null;
        }
        return words;
    }

    public static String reviewWordsV2(String level, String channel, String text) {
        try {
            List<String> list = initialized ? loadWords() : null;
            if (list == null) return new JSONObject().put("code", 500).put("message", "no word list").toString();
            for (String word : list) {
                if (!word.isEmpty() && text.contains(word)) {
                    return new JSONObject().put("code", 201).put("message", "reject").put("word", word).toString();
                }
            }
            return new JSONObject().put("code", 200).put("message", "pass").toString();
        } catch (JSONException e) {
            return "{\"code\":500}";
        }
    }
}

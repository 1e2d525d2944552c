/*
 * Screens user text through EnvManager's word review and sets that library up. initSdk turns
 * EnvManager logging on or off from AppLog.debugEnabled and initialises it with the application.
 * checkText calls reviewWordsV2 with the normal and gameforums arguments and reads the code field
 * of the JSON reply.
 */
package app.util2;

import android.app.Application;
import android.text.TextUtils;

import com.netease.environment.EnvManager;

import app.logging.AppLog;

import org.json.JSONObject;

public class TextChecker {
    private static final String TAG = "TextChecker";

    /**
     * Null or empty text passes without a call. A code of 200 or 100 passes and any other code
     * fails. Any exception, including an unparsable reply, is logged and counts as a failure.
     */
    public static boolean checkText(String text) {
        if (TextUtils.isEmpty(text)) {
            return true;
        }

        try {
            JSONObject res = new JSONObject(EnvManager.reviewWordsV2("normal", "gameforums", text));

            return res.optInt("code") == 200 || res.optInt("code") == 100;
        } catch (Exception e) {
            AppLog.logErrorTrace(TAG, e);
            return false;
        }
    }

    public static void initSdk(android.app.Application application) {
        EnvManager.enableLog(AppLog.debugEnabled);
        EnvManager.initSDK(application, "YOUR_APP_ID", "YOUR_APP_KEY", "optsdk.example");

        AppLog.logDebugScoped(TAG, "SdkVersion =" + EnvManager.getSdkVersion()) ;

    }
}

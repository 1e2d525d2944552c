package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.util2.Md5Util;

import java.util.Random;

/**
 * Holds process-wide static state: the Application, the current Activity, the server id, a session
 * id and a launch time that is fixed lazily. Getters return whatever the setters last stored, or
 * null if nothing has been set yet. The fields are plain statics with no synchronization.
 */
public class AppState {
    /**
     * Application instance.
     */
    public static Application application;

    /**
     * Current activity instance.
     */
    public static Activity currentActivity;

    /**
     * appKey
     */
    public static String appKey;

    /**
     * server id
     */
    public static String serverId;

    /**
     * Session id
     */
    public static String sessionId;

    /**
     * Launch time in seconds.
     */
    public static long launchTime;

    public static long getLaunchTime() {
        // Zero means the launch time is unset, so the first call stores the current time in whole
        // seconds (12,345 ms becomes 12) and every later call returns that same value.
        if (launchTime == 0) {
            launchTime = System.currentTimeMillis() / 1000;
        }

        return launchTime;
    }

    /**
     * Get current activity.
     * @return Activity.
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Get application context.
     * @return Context.
     */
    public static Context getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    /**
     * Get app key.
     * @return String value.
     */
    public static String getAppKey() {
        return serverId;
    }

    //获取sessionId
    public static String getSessionId() {
        // The id is created lazily: the first caller gets a fresh one, and later callers get the
        // same one until resetSessionId replaces it.
        if (TextUtils.isEmpty(sessionId)){
            //session 生成规则
            generateSessionId();
        }

        return sessionId;
    }

    public static void resetSessionId(){
        generateSessionId();
    }

    public static void generateSessionId(){
        //session 生成规则
        Random random = new Random();
        // A random int from 0 to 99,999 is turned into its decimal string and hashed with
        // Md5Util.md5; for example, 42 becomes the hash of "42".
        sessionId = Md5Util.md5(Integer.toString(random.nextInt(100000)));
    }


    /**
     * Set application instance.
     * @param dabaobao Application instance.
     */
    public static void setApplication(Application dabaobao) {
        application = dabaobao;
    }

    /**
     * Set current activity.
     * @param activity Activity instance.
     */
    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Set server id.
     * @param serverId Server id.
     */
    public static void setServerId(String serverId) {
        AppState.serverId = serverId;
    }

}

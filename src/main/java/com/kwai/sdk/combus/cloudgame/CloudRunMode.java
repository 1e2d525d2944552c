/*
 * Holds cloud run mode state in static fields and connects the app to a cloud service.
 * onActivityCreated and onNewIntent hand in an activity's launchData intent extra, which is parsed
 * as JSON into those fields. When runMode is 1, a CloudServiceConnector is created once and
 * connected on a background thread, and the mode listener is told. Outbound send methods go
 * through that connector and return false until it exists. Inbound data arrives through
 * sReceivedDataListener, which handles the two auth-code commands itself and passes every other
 * command to the data listeners that accept it.
 */
package com.kwai.sdk.combus.cloudgame;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import com.kwai.sdk.base.KwaiErrorCode;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudRunMode {
    public static final String TAG = "CloudRunMode";

    /**
     * HashSets, so a listener added twice is kept only once. Every access locks on the set itself.
     * Callbacks run under that lock while the set is being iterated, so a callback must not add or
     * remove listeners of the same set: the lock is re-entrant, and the HashSet iterator would
     * throw ConcurrentModificationException.
     */
    static final Set<CloudReceivedDataListener> CLOUD_RECEIVED_DATA_LISTENER_SET = new HashSet<CloudReceivedDataListener>();
    static final Set<CloudAuthCodeChangeListener> AUTH_CODE_CHANGED_LISTENER_SET = new HashSet<CloudAuthCodeChangeListener>();

    /**
     * Stays 0 until launch data is parsed; only the value 1 turns the mode on.
     */
    private static int sMode;
    private static int sProviderId;
    private static String sAuthCode;
    private static String sTransientAppExtraData;
    private static String sDeviceId;
    private static String sGlobalId;
    /**
     * These defaults hold only before the first parse. parseLaunchData uses optString, which gives
     * an empty string for a missing key, so a launch without appVersion replaces "0" with an empty
     * string.
     */
    private static String sAppProduct = "";
    private static String sAppVersion = "0";
    private static String sAppPlatform = "";

    /**
     * Created at most once, on the first launch whose runMode is 1. It is kept even if later
     * launch data turns the mode off.
     */
    private static CloudServiceConnector sConnector;

    private static KwaiCloudRunModeListener sCloudRunModeListener;

    public static boolean isOn() {
        return sMode == 1;
    }

    public static String getAuthCode() {
        return sAuthCode;
    }

    public static String getDeviceId() {
        return sDeviceId;
    }

    public static String getAppProduct(){
        return sAppProduct;
    }

    public static String getAppVersion(){
        return sAppVersion;
    }

    public static String getAppPlatform(){
        return sAppPlatform;
    }

    public static String getGlobalId() {
        return sGlobalId;
    }

    /**
     * Puts appId and oauthScope into a JSON object and sends it under the refresh command. Returns
     * false when there is no connector or when building or sending throws; otherwise it returns
     * the connector's own result.
     */
    public static boolean refreshAuthCode(String appId, String oauthScope) {
        boolean result = false;
        String log = "refreshAuthCode appId=" + appId + " oauthScope=" + oauthScope;
        Logger2.debug(TAG, log);

        if (sConnector != null) {
            CloudModeLog.visualLog(log);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("appId", appId);
                jsonObject.put("oauthScope", oauthScope);
                result = sConnector.sendData("KWAI.CGAME.REFRESH.AUTHCODE", jsonObject.toString());
            } catch (Exception e) {
                result = false;
            }
        }

        return result;
    }

    public static boolean sendDataWithNeedAck(String cmd, String data, int timeOut, int count) {
        boolean result = false;
        String log = "sendDataWithNeedAck cmd=" + cmd + ", data=" + data;
        Logger2.debug(TAG, log);
        if (sConnector != null) {
            CloudModeLog.visualLog(log);
            result = sConnector.sendDataWithNeedAck(cmd, data, timeOut, count);
        }
        return result;
    }


    public static boolean sendData(String cmd, String data) {
        boolean result = false;
        String log = "sendData cmd=" + cmd + ", data=" + data;
        Logger2.debug(TAG, log);
        if (sConnector != null) {
            CloudModeLog.visualLog(log);
            result = sConnector.sendData(cmd, data);
        }
        return result;
    }

    /**
     * Covers a listener set after the launch data was parsed. parseLaunchData found no listener
     * then, so the extra data was kept and is delivered now; if it was already delivered, the new
     * listener receives null.
     */
    public static void setCloudRunModeListener(KwaiCloudRunModeListener listener) {
        sCloudRunModeListener = listener;
        if (isOn()) {
            notifyCloudRunModeOnListener();
        }
    }

    public static void addKwaiCloudReceivedDataListener(CloudReceivedDataListener listener) {
        if (listener != null) {
            synchronized (CLOUD_RECEIVED_DATA_LISTENER_SET) {
                CLOUD_RECEIVED_DATA_LISTENER_SET.add(listener);
            }
        }
    }

    public static void removeKwaiCloudReceivedDataListener(CloudReceivedDataListener listener) {
        if (listener != null) {
            synchronized (CLOUD_RECEIVED_DATA_LISTENER_SET) {
                CLOUD_RECEIVED_DATA_LISTENER_SET.remove(listener);
            }
        }
    }

    public static void addCloudAuthCodeChangeListener(CloudAuthCodeChangeListener listener) {
        if (listener != null) {
            synchronized (AUTH_CODE_CHANGED_LISTENER_SET) {
                AUTH_CODE_CHANGED_LISTENER_SET.add(listener);
            }
        }
    }

    public static void removeCloudAuthCodeChangeListener(CloudAuthCodeChangeListener listener) {
        if (listener != null) {
            synchronized (AUTH_CODE_CHANGED_LISTENER_SET) {
                AUTH_CODE_CHANGED_LISTENER_SET.remove(listener);
            }
        }
    }

    /**
     * Runs on the caller's thread. Each listener decides through isAcceptedCmd(data.first) whether
     * it gets the command and payload.
     */
    static void notifyAllInCloudReceivedDataListener(Pair<String, String> data) {
        if (data != null) {
            synchronized (CLOUD_RECEIVED_DATA_LISTENER_SET) {
                for (CloudReceivedDataListener l : CLOUD_RECEIVED_DATA_LISTENER_SET) {
                    if (l.isAcceptedCmd(data.first)) {
                        l.onCloudReceivedData(data.first, data.second);
                    }
                }
            }
        }
    }

    public static void onActivityCreated(Activity activity) {
        Logger2.debug(TAG, "onActivityCreated " + activity.getClass().getSimpleName());
        // Only an intent that carries the launchData extra is parsed; any other activity leaves
        // the stored state untouched.
        if (activity != null && activity.getIntent() != null && activity.getIntent().hasExtra("launchData")) {
            Logger2.debug(TAG, "onActivityCreated has data");
            parseLaunchData(activity, activity.getIntent());
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Logger2.debug(TAG, "onNewIntent " + activity.getClass().getSimpleName());
        // Uses the new intent, not activity.getIntent(), so a relaunch into an existing activity
        // parses the data again and overwrites the stored state.
        if (activity != null && intent != null && intent.hasExtra("launchData")) {
            Logger2.debug(TAG, "onNewIntent has data");
            parseLaunchData(activity, intent);
        }
    }

    static void notifyCloudRunModeOnListener() {
        if (sCloudRunModeListener != null) {
            sCloudRunModeListener.cloudRunModeOn(sTransientAppExtraData);
            // Clearing after delivery hands the extra data over at most once. With no listener it
            // is kept for setCloudRunModeListener.
            sTransientAppExtraData = null;
        }
    }

    /**
     * Each call overwrites every field, and missing keys become 0, false or an empty string, so a
     * later launch without runMode turns the mode off. A missing or malformed payload throws at
     * the JSONObject constructor before any field changes, and the exception is only logged.
     */
    static void parseLaunchData(Activity activity, Intent intent) {
        Logger2.debug(TAG, "start parseLaunchData");
        JSONObject launchData;
        try {
            String data = intent.getStringExtra("launchData");
            launchData = new JSONObject(data);
            sMode = launchData.optInt("runMode");
            sProviderId = launchData.optInt("providerId");
            sAuthCode = launchData.optString("authCode");
            sTransientAppExtraData = launchData.optString("appExtraData");
            sDeviceId = launchData.optString("localDeviceId");
            sGlobalId = launchData.optString("localGlobalId");
            sAppProduct = launchData.optString("appProduct");
            sAppVersion = launchData.optString("appVersion");
            sAppPlatform = launchData.optString("appPlatform");
            final boolean visualLogEnable = launchData.optBoolean("visualLogEnable", false);
            CloudModeLog.setEnable(visualLogEnable);

            // the auth code is a credential, so only its presence is logged
            StringBuilder sb = new StringBuilder(256);
            sb.append("mode=").append(sMode)
                    .append(", providerId=").append(sProviderId)
                    .append(", authCode=").append(sAuthCode.isEmpty() ? "" : "***")
                    .append(", appExtraData=").append(sTransientAppExtraData)
                    .append(", deviceId=").append(sDeviceId)
                    .append(", globalId=").append(sGlobalId)
                    .append(", sAppProduct=").append(sAppProduct)
                    .append(", sAppVersion=").append(sAppVersion)
                    .append(", sAppPlatform=").append(sAppPlatform)
                    .append(", visualLogEnable=").append(visualLogEnable);
            Logger2.debug(TAG, sb.toString());
            CloudModeLog.visualLog(sb.toString());

            if (isOn()) {
                // Only the first launch with the mode on builds the connector, and its
                // connectService call is posted to a background thread instead of running here.
                if (sConnector == null) {
                    sConnector = new CloudServiceConnector(activity, sProviderId, sReceivedDataListener);
                    GlobalData2.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            sConnector.connectService();
                        }
                    });
                }

                // Runs on every parse that finds the mode on, so each relaunch with runMode 1
                // notifies the listener again.
                notifyCloudRunModeOnListener();
            }
        } catch (Exception e) {
            Logger2.info(TAG, e.getMessage());
            CloudModeLog.visualLog(e.getMessage());
        }
    }

    /**
     * Consumes the two auth-code commands here, so they never reach the data listeners; every
     * other command goes to notifyAllInCloudReceivedDataListener.
     */
    static CloudServiceConnector.ReceivedDataListener sReceivedDataListener = new CloudServiceConnector.ReceivedDataListener() {
        @Override
        public void onReceivedData(Pair<String, String> data) {
            // the auth code is a credential, so the payload carrying a new one is not logged
            final boolean masked = data != null && "KWAI.CGAME.NEW.AUTHCODE".equals(data.first);
            Logger2.debug(TAG, "onReceivedData data=" + (masked ? "Pair{" + data.first + " ***}" : data));
            if (data != null) {
                CloudModeLog.visualLog("onReceiveData cmd=" + data.first + ", bizData=" + (masked ? "***" : data.second));

                if ("KWAI.CGAME.NEW.AUTHCODE".equals(data.first)) {
                    parseNewAuthCode(data.second);
                } else if ("KWAI.CGAME.ERROR.AUTHCODE".equals(data.first)) {
                    parseErrorAuthCode(data.second);
                } else {
                    notifyAllInCloudReceivedDataListener(data);
                }
            }
        }
    };

    /**
     * Once the JSON parses, the auth listeners are notified even if the code has not changed.
     * optString never returns null, so a payload without authCode stores an empty string.
     * Malformed JSON is dropped with no notification.
     */
    static void parseNewAuthCode(String data) {
        if (data != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String newAuthCode = jsonObject.optString("authCode");
                if (newAuthCode != null && !newAuthCode.equals(sAuthCode)) {
                    sAuthCode = newAuthCode;
                }

                synchronized (AUTH_CODE_CHANGED_LISTENER_SET) {
                    for (CloudAuthCodeChangeListener l : AUTH_CODE_CHANGED_LISTENER_SET) {
                        l.onAuthCodeChanged();
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    static void parseErrorAuthCode(String data) {
        if (data != null) {
            // These defaults survive only when the JSON fails to parse, because a parsed payload
            // overwrites both. For example, {} gives errorCode 0 and an empty message, while text
            // that is not JSON gives -10002 with the message from the error-code table. Listeners
            // are notified in both cases.
            int errorCode = -10002;
            String errorMsg = "";
            errorMsg = KwaiErrorCode.getErrorMsg(-10002, "");
            try {
                JSONObject jsonObject = new JSONObject(data);
                errorCode = jsonObject.optInt("errorCode");
                errorMsg = jsonObject.optString("errorMessage");
            } catch (JSONException e) {
                Logger2.infoWithThrowable(TAG, " error:" + e.getMessage(), e);
            }

            synchronized (AUTH_CODE_CHANGED_LISTENER_SET) {
                for (CloudAuthCodeChangeListener l : AUTH_CODE_CHANGED_LISTENER_SET) {
                    l.onAuthCodeRequestError(errorCode, errorMsg);
                }
            }
        }
    }

    /**
     * sReceivedDataListener calls onAuthCodeChanged after a new-auth-code payload parses, and the
     * new value is read through getAuthCode. It calls onAuthCodeRequestError after an error
     * payload.
     */
    public interface CloudAuthCodeChangeListener {
        void onAuthCodeChanged();

        void onAuthCodeRequestError(int errorCode, String errorMsg);
    }
}

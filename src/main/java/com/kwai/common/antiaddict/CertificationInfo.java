/*
 * Holds the real-name reminder read from a JSON object and writes it back as a JSON string under
 * the same keys. The close flag is true both on a new object and for a missing key, so a reminder
 * stays closable unless the answer says otherwise; a missing remind flag reads as false.
 */
package com.kwai.common.antiaddict;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证信息 from the login answer: whether to remind the user, whether the reminder may be
 * closed, and its message.
 */
public class CertificationInfo {
    public static final String KEY_REMIND = "remind";
    public static final String KEY_CAN_CLOSE = "can_close";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_CERTIFICATE_MESSAGE = "certificate_message";

    private boolean remind;
    private boolean canClose = true;
    private String message;
    private String certificateMessage;

    /**
     * Null for a null object.
     */
    public static CertificationInfo toCertificationInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        CertificationInfo info = new CertificationInfo();
        info.remind = json.optBoolean(KEY_REMIND);
        info.canClose = json.optBoolean(KEY_CAN_CLOSE, true);
        info.message = json.optString(KEY_MESSAGE);
        info.certificateMessage = json.optString(KEY_CERTIFICATE_MESSAGE);
        return info;
    }

    /**
     * Null strings are left out by JSONObject.put, and a later parse reads them back as empty
     * strings.
     */
    public static String toJson(CertificationInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_REMIND, info.remind);
            json.put(KEY_CAN_CLOSE, info.canClose);
            json.put(KEY_MESSAGE, info.message);
            json.put(KEY_CERTIFICATE_MESSAGE, info.certificateMessage);
        } catch (JSONException e) {
            // plain values only
        }
        return json.toString();
    }

    public boolean isRemind() {
        return remind;
    }

    public boolean isCanClose() {
        return canClose;
    }

    /**
     * Both message getters turn a null field into an empty string, so callers need no null check.
     */
    public String getMessage() {
        return message == null ? "" : message;
    }

    public String getCertificateMessage() {
        return certificateMessage == null ? "" : certificateMessage;
    }
}

/*
 * Holds the anti-addiction notice read from a JSON object and writes it back under the same four
 * keys, so toAddictionInfo(toJSONObject()) round-trips. Parsing is lenient: a missing or
 * non-numeric number field becomes 0 and a missing message becomes empty, never an exception.
 */
package com.kwai.common.antiaddict;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防沉迷信息 from the login answer: the message, how to show it, the state and the play time left.
 */
public class AddictionInfo {
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_MESSAGE_TYPE = "message_type";
    public static final String KEY_TYPE = "type";
    public static final String KEY_LEFT_TIME = "game_left_time";

    private String message;
    private int messageType;
    private int type;
    private int leftTime;

    /**
     * Null for a null object.
     */
    public static AddictionInfo toAddictionInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        AddictionInfo info = new AddictionInfo();
        info.message = json.optString(KEY_MESSAGE);
        info.messageType = json.optInt(KEY_MESSAGE_TYPE);
        info.type = json.optInt(KEY_TYPE);
        info.leftTime = json.optInt(KEY_LEFT_TIME);
        return info;
    }

    /**
     * A null message is not stored, because JSONObject.put removes a key given null, so after a
     * round trip the message reads as empty.
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_MESSAGE, message);
            json.put(KEY_MESSAGE_TYPE, messageType);
            json.put(KEY_TYPE, type);
            json.put(KEY_LEFT_TIME, leftTime);
        } catch (JSONException e) {
            // plain values only
        }
        return json;
    }

    public String getMessage() {
        // The field is null only for an object not built by toAddictionInfo; callers always get a
        // string.
        return message == null ? "" : message;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getType() {
        return type;
    }

    public int getLeftTime() {
        return leftTime;
    }
}

/*
 * Anti-addiction status as received in JSON and mapped by Gson. Two independent fields drive it:
 * `message_type` says how to remind (none, alert dialog or toast), and `type` says whether play is
 * normal, time-limited or banned. `game_left_time` is the remaining time, which
 * `AntiAddictionManager` treats as seconds.
 */
package com.kwai.sdk.subbus.antiaddiction;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AddictionInfo {
    /**
     * Compared with `messageType`, which decides how the message is shown.
     */
    public static final int STATUS_REMIND_WAY_NO_SHOW = 0;
    public static final int STATUS_REMIND_WAY_ALERT = 1;
    public static final int STATUS_REMIND_WAY_TOAST = 2;

    /**
     * Compared with `additionType`, which decides the play state.
     */
    public static final int STATUS_ADDITION_NORMAL = 0;
    public static final int STATUS_ADDITION_LEFT = 1;
    public static final int STATUS_ADDITION_BAN = 2;
    @SerializedName("message")
    private String message;
    @SerializedName("message_type")
    private int messageType;
    @SerializedName("type")
    private int additionType;
    @SerializedName("game_left_time")
    private int additionLeftInterval;

    /**
     * Returns true exactly when the status is banned, the same result as `isAdditionStatus`.
     */
    @Deprecated
    public boolean isCanClose() {
        return isAdditionStatus();
    }

    public int getAdditionLeftInterval() {
        return additionLeftInterval;
    }

    public String getMessage() {
        // A missing message becomes "", so toast and dialog text is never null.
        if (message == null) {
            return "";
        }
        return message;
    }
    public int getAdditionTipType() {
        // An empty or null message forces "no show" whatever the type: `message_type` 1 with
        // message "" gives 0. `isAlertRemind` and `isToastRemind` skip this check.
        if(TextUtils.isEmpty(message)) {
            return STATUS_REMIND_WAY_NO_SHOW;
        }else {
            return messageType;
        }

    }

    public boolean isAlertRemind() {
        return messageType == STATUS_REMIND_WAY_ALERT;
    }

    public boolean isToastRemind() {
        return messageType == STATUS_REMIND_WAY_TOAST;
    }

    public boolean isAdditionStatus() {
        return additionType == STATUS_ADDITION_BAN;
    }

    public boolean isTimeLeftStatus() {
        return additionType == STATUS_ADDITION_LEFT;
    }
    /**
     * Used when the remaining-time countdown expires, turning a time-limited status into a ban in
     * place.
     */
    public void enterAdditionStatus() {
        this.additionType = STATUS_ADDITION_BAN;
    }

    @Override
    public String toString() {
        return "AddictionInfo{" +
                "message='" + message + '\'' +
                ", messageType=" + messageType +
                ", additionType=" + additionType +
                ", additionLeftInterval=" + additionLeftInterval +
                '}';
    }
}

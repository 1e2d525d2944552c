/*
 * Holds a token, an access code and a creation timestamp, and tells whether expiredTime seconds
 * have passed since that timestamp.
 */
package com.kwai.opensdk.phonelogin.pwfree.base;

import android.text.TextUtils;

public class PWAuthInfo {
    private String token = "";
    private String accessCode = "";
    private long timestamp;
    private int expiredTime;//时间单位秒

    public PWAuthInfo(String token, String accessCode) {
        this.token = token;
        this.accessCode = accessCode;
        timestamp = System.currentTimeMillis();
    }

    public PWAuthInfo(String token) {
        this.token = token;
    }

    public String getAccessCode() {
        return TextUtils.isEmpty(accessCode) ? "" : accessCode;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getToken() {
        return token;
    }

    /**
     * Compares elapsed milliseconds with expiredTime times 1000: with expiredTime 60, a timestamp
     * 61000 ms old is expired, while one exactly 60000 ms old is not.
     */
    public boolean isDataExpired() {
        return System.currentTimeMillis() - (timestamp) > expiredTime * 1000;
    }
}

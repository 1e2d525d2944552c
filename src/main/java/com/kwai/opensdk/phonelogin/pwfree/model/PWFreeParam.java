/*
 * Mutable holder for the app id, app key and passport app id; it is the parameter type of
 * BasePWFree.init.
 */
package com.kwai.opensdk.phonelogin.pwfree.model;

import android.text.TextUtils;

public class PWFreeParam {
    private String appId;
    private String appKey;
    private String passportAPPID;

    public PWFreeParam(String appId, String appKey, String passportAPPID) {
        this.appId = appId;
        this.appKey = appKey;
        this.passportAPPID = passportAPPID;
    }

    /**
     * Only appId and appKey are checked, so an empty passportAPPID still counts as valid; appId
     * "a" with appKey "" is invalid, and null counts as empty.
     */
    public boolean isInvalid() {
        return TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey);
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPassportAPPID() {
        return passportAPPID;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setPassportAPPID(String passportAPPID) {
        this.passportAPPID = passportAPPID;
    }
}

/*
 * Gson model of passport tokens: the current sid, ssecurity and service token, plus the previous
 * sid and token; result 1 marks a valid set.
 */
package com.kwai.sdk.subbus.account.login.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 快手通行证的服务token，写入web页面的cookie
 */
public class PassportInfo {
    @SerializedName("result")
    private int result;
    @SerializedName("sid")
    private String sid;
    @SerializedName("ssecurity")
    private String ssecurity;
    @SerializedName("service_token")
    private String serviceToken;
    @SerializedName("old_sid")
    private String oldSid;
    @SerializedName("old_service_token")
    private String oldServiceToken;

    public boolean isSuccess() {
        return result == 1;
    }

    public String getSid() {
        return sid;
    }

    public String getSsecurity() {
        return ssecurity;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public String getOldSid() {
        return oldSid;
    }

    public String getOldServiceToken() {
        return oldServiceToken;
    }

    @Override
    public String toString() {
        // Prints only result and sid, leaving ssecurity and both service tokens out.
        return "PassportInfo{result=" + result + ", sid='" + sid + "'}";
    }
}

/*
 * Gson model of the logout reply that exposes only the raw result code.
 */
package com.kwai.sdk.subbus.account.login.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 登出接口的返回
 */
public class LogoutResponse {
    @SerializedName("result")
    private int result;

    public int getResult() {
        return result;
    }
}

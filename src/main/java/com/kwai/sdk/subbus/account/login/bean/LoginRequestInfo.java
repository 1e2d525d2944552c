/*
 * Gson request body that carries a single authorization code under the "code" key; the code cannot
 * change after construction.
 */
package com.kwai.sdk.subbus.account.login.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 用授权码登录或绑定时的请求体
 */
public class LoginRequestInfo {
    @SerializedName("code")
    private final String code;

    public LoginRequestInfo(String code) {
        this.code = code;
    }
}

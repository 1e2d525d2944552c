/*
 * Gson model of the SMS-code send reply; isSuccess means result 1, and getErrorMsg carries the
 * failure text.
 */
package com.kwai.sdk.subbus.account.login.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 发送短信验证码的返回
 */
public class MobileCodeRequestResultBean {
    @SerializedName("result")
    private int result;
    @SerializedName("error_msg")
    private String errorMsg;

    public boolean isSuccess() {
        return result == 1;
    }

    public int getResult() {
        return result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

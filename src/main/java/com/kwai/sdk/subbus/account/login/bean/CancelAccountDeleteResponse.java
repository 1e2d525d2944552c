/*
 * Gson model of the cancel-delete reply: result 1 is success, and otherwise error_msg carries the
 * server's message.
 */
package com.kwai.sdk.subbus.account.login.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 取消账号注销的返回
 */
public class CancelAccountDeleteResponse {
    @SerializedName("result")
    private int result;
    @SerializedName("error_msg")
    private String msg;

    public boolean isSuccess() {
        return result == 1;
    }

    public String getMsg() {
        return msg;
    }
}

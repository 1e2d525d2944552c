/*
 * Gson model of the pay limit check. Any result other than 1, including the default 0 of a new
 * instance, counts as limited.
 */
package com.kwai.sdk.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * 支付限额检查的返回：result 为 1 时可以支付，否则（如未成年人限额）不允许支付
 */
public class PayLimitResponse {
    @SerializedName("result")
    private int result;
    @SerializedName("error_msg")
    private String message;

    public boolean isLimited() {
        return result != 1;
    }

    public boolean isForbidden() {
        return isLimited();
    }

    /**
     * setCode and setResult write the same field.
     */
    public void setCode(int code) {
        this.result = code;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }
}

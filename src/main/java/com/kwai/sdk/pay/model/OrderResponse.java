/*
 * Gson model of the order creation response: code, message and a data string. isSuccess is true
 * only for code 1.
 */
package com.kwai.sdk.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * 下单接口的返回；data 为订单号及支付参数（JSON字符串）
 */
public class OrderResponse {
    @SerializedName("result")
    private int code;
    @SerializedName("error_msg")
    private String message;
    @SerializedName("data")
    private String data;

    public boolean isSuccess() {
        return code == 1;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    /**
     * Returns the whole data string, the same as getData.
     */
    public String getOrderId() {
        return data;
    }

    @Override
    public String toString() {
        // data is left out of the log line.
        return "OrderResponse{code=" + code + ", message='" + message + "'}";
    }
}

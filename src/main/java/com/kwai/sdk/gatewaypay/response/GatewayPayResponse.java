/*
 * Gson model of the payment result a cloud game host sends back. taskId identifies the pending
 * request, and the getters only expose what Gson filled in.
 */
package com.kwai.sdk.gatewaypay.response;

import com.google.gson.annotations.SerializedName;

/**
 * 云游戏宿主发回的支付结果：status 0、1 成功，3 取消，其他失败
 */
public class GatewayPayResponse {
    @SerializedName("taskId")
    private String taskId;
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;

    public String getTaskId() {
        return taskId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}

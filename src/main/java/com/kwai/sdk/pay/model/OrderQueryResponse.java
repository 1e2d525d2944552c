/*
 * Gson model of an order query. Its two fields have no getters and are read only by toString.
 */
package com.kwai.sdk.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * 订单查询的返回
 */
public class OrderQueryResponse {
    @SerializedName("result")
    private int result;
    @SerializedName("status")
    private String status;

    @Override
    public String toString() {
        return "OrderQueryResponse{result=" + result + ", status='" + status + "'}";
    }
}

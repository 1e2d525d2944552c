/*
 * Gson model of the prepay response. It is Serializable so it can travel in an Intent extra, as
 * GatewayH5PayActivity reads it. isSuccess is true only for code 1.
 */
package com.kwai.sdk.gatewaypay.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 预下单的返回：网关订单号，以及拉起支付所需的参数（H5方式为支付页地址）
 */
public class PrepayResult implements Serializable {
    @SerializedName("result")
    public int code;
    @SerializedName("out_trade_no")
    public String outTradeNo;
    @SerializedName("provider_config")
    public String providerConfig;

    public boolean isSuccess() {
        return code == 1;
    }

    @Override
    public String toString() {
        return "PrepayResult{code=" + code + ", outTradeNo='" + outTradeNo + "'}";
    }
}

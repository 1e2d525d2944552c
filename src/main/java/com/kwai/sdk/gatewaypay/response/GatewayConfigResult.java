/*
 * Gson model of the gateway config response: a result code, an error message and a map of provider
 * to launch mode.
 */
package com.kwai.sdk.gatewaypay.response;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * 网关支付配置：服务商 -> 拉起方式（H5 或 SDK）
 */
public class GatewayConfigResult {
    @SerializedName("result")
    public int code;
    @SerializedName("error_msg")
    public String msg;
    @SerializedName("provider_config")
    public Map<String, String> providerConfig;
}

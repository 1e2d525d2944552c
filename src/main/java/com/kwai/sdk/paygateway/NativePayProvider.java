/*
 * Contract for paying through a provider SDK with an order string.
 */
package com.kwai.sdk.paygateway;

/**
 * 通过支付服务商的SDK拉起支付
 */
public interface NativePayProvider {
    /**
     * 设备上有该服务商的SDK
     */
    boolean isAvailable();

    void pay(String payOrder, PayResultListener listener);
}

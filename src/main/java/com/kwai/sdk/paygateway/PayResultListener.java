/*
 * Callback that receives one integer result code for each native pay attempt.
 */
package com.kwai.sdk.paygateway;

/**
 * 原生支付结果：1、5 成功，3 取消，其他失败
 */
public interface PayResultListener {
    void onPayFinish(int resultCode);
}

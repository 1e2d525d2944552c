/*
 * Receives a logout outcome: plain success, or an error code on failure.
 */
package com.kwai.sdk;

/**
 * 登出结果回调
 */
public interface OnLogoffResultListener {
    void onSuccess();

    void onFail(int errorCode);
}

/*
 * Callback that receives the result of SDK initialization.
 */
package com.kwai.sdk.combus.init;

/**
 * 初始化结果回调
 */
public interface KwaiInitListener {
    void onSuccess(String message);

    void onError(String error);
}

/*
 * Passed to IGameLive.startLive. The empty live module calls only onFail, with code "-1".
 */
package com.kwai.sdk.subbus.gamelive;

/**
 * 开播结果回调，错误码为字符串
 */
public interface IGameLiveCallback {
    void onSuccess();

    void onFail(String code, String msg);

    void onLiveEnd(String reason);
}

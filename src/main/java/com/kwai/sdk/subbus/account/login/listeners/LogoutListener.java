/*
 * Callback that tells the caller whether a logout request succeeded or failed.
 */
package com.kwai.sdk.subbus.account.login.listeners;

/**
 * 登出请求结果
 */
public interface LogoutListener {
    void onLogoutSuccess();

    void onLogoutFail();
}

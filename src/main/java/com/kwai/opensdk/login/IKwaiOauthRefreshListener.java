/*
 * Single-method callback; the replacement code is its only argument.
 */
package com.kwai.opensdk.login;

/**
 * 授权码失效后，调用方用新的授权码重新登录
 */
public interface IKwaiOauthRefreshListener {
    void oauthCodeReLogin(String oauthCode);
}

/*
 * Receives an authorization result: the code string on success, or an int error code on failure.
 */
package com.kwai.sdk.subbus.account.bind.callback;

public interface OauthCallback {

    void oauthFail(int code);

    void oauthSuccess(String code);
}

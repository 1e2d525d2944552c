package com.kwai.sdk.subbus.account.login.callback;

/**
 * Receives the result of an OAuth request started by OauthRequest.
 */
public interface OauthCallback {
    void onSuccess(String code);

    /**
     * Login fail callback.
     *
     * @param errorType error code
     */
    void onFail(int errorType);
}

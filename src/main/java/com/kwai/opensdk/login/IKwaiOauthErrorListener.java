/*
 * Receives notice of rejected OAuth codes, plus a handle for retrying with another code.
 */
package com.kwai.opensdk.login;

public interface IKwaiOauthErrorListener {
    void onOauthCodeError(IKwaiOauthRefreshListener kwaiOauthRefreshListener);
}

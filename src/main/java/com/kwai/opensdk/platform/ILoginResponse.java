/*
 * One call per login attempt. Success carries the channel and a Bundle, failure carries a code and
 * message but no channel, and cancel carries only the channel.
 */
package com.kwai.opensdk.platform;

import android.os.Bundle;

/**
 * Result of a third-party login: the channel and the platform's answer (auth code or token).
 */
public interface ILoginResponse {

    void onSuccess(String channel, Bundle result);

    void onFailed(int errorCode, String errorMsg);

    void onCancel(String channel);
}

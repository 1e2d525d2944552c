/*
 * Callback for sending a verification code: success, or failure with a code and a message.
 */
package com.kwai.sdk.subbus.account.login.callback;

public interface SendCodeCallback {
    void onSendSuccess();

    void onSendFailure(int errorType, String errorMSg);
}

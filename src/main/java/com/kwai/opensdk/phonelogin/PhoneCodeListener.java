/*
 * Callback reporting whether requesting an SMS code succeeded, with failure code and message.
 */
package com.kwai.opensdk.phonelogin;

public interface PhoneCodeListener {
    void onSendFailure(int code, String msg);

    void onSendSuccess();
}

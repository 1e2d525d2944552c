/*
 * Callback reporting whether an entered SMS verification code was accepted.
 */
package com.kwai.opensdk.phonelogin;

public interface PhoneCodeInvalidListener {
    void onFailure();

    void onSuccess();
}

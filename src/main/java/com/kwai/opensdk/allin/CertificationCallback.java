/*
 * Callback contract reporting real-name certification success, or failure with a code and message.
 */
package com.kwai.opensdk.allin;

public interface CertificationCallback {

    void onCertificationSuccess();

    void onCertificationFailure(int code, String message);
}

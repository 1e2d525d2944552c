/*
 * Receives the final certification outcome: success, or a code with a message.
 */
package com.kwai.sdk.subbus.certification;

public interface CertificationResultListener {

    void onSuccess();

    void onFailed(int code, String errorMsg);
}

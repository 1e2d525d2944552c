/*
 * Receives either an identifier string or an error code and message.
 */
package com.kuaishou.dfp;

/**
 * The device fingerprint (eGid) answer.
 */
public interface ResponseDfpCallback {

    void onSuccess(String egid);

    void onFailed(int errorCode, String msg);
}

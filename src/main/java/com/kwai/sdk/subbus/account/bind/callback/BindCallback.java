/*
 * Receives the outcome of an account bind: success, or failure with a code, message and channel
 * name.
 */
package com.kwai.sdk.subbus.account.bind.callback;

public interface BindCallback {

    void onSuccess();

    void onFail(int code,String errorMessage,String channelName);
}

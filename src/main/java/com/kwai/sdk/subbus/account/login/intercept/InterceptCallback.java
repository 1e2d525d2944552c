/*
 * Completion signal for one interceptor: continue, or stop with a code and message.
 */
package com.kwai.sdk.subbus.account.login.intercept;

public interface InterceptCallback {

    void onSuccess();

    void onFail(int code, String msg);
}

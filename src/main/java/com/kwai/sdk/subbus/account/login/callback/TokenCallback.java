/*
 * Callback that receives a MobileTokenBean on success, or a bare failure signal.
 */
package com.kwai.sdk.subbus.account.login.callback;

import com.kwai.sdk.subbus.account.login.bean.MobileTokenBean;

public interface TokenCallback {

    void onSuccess(MobileTokenBean mobileTokenBean);

    void onFailure();
}

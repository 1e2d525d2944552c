/*
 * Receives a login outcome: an AccountModel on success, an error code on failure.
 */
package com.kwai.sdk;

import com.kwai.sdk.subbus.account.login.bean.AccountModel;

/**
 * 登录结果回调
 */
public interface OnLoginResultListener {
    void onSuccess(AccountModel model);

    void onFail(int errorCode);
}

/*
 * Receives a user lookup outcome: the User on success, an error code otherwise.
 */
package com.kwai.sdk;

import com.kwai.sdk.subbus.account.login.bean.User;

/**
 * 查询用户信息的回调
 */
public interface OnUserQueryListener {
    void onSuccess(User user);

    void onFail(int errorCode);
}

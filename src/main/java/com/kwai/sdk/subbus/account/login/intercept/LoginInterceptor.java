/*
 * A single login step that reports its outcome through the given callback.
 */
package com.kwai.sdk.subbus.account.login.intercept;

import com.kwai.sdk.subbus.account.login.GameLoginInfo;

public interface LoginInterceptor {
    void intercept(GameLoginInfo loginInfo, InterceptCallback callback);
}

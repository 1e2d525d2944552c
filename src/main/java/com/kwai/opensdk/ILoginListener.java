package com.kwai.opensdk;

import com.kwai.common.login.GameToken;

/**
 * 获取到token的回调接口
 *
 */
public interface ILoginListener {
    /**
     * success
     * @param token
     */
    void onSuccess(GameToken token);

    /**
     * fail
     * @param errCode
     * @param errorMsg errorMsg
     */
    void onFail(int errCode, String errorMsg);

    /**
     * 切换用户
     * @param token
     */
    void onSwitchAccount(GameToken token);

}

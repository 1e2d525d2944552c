/*
 * Eager singleton that lets the user center and web pages drive account actions through
 * KwaiLoginManager.
 */
package com.kwai.sdk.callback;

import com.kwai.sdk.OnLoginResultListener;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.bean.AccountModel;

/**
 * 用户中心、网页发起的账号操作：切换账号、强制退出
 */
public class CallbackManager {
    private static final String TAG = "CallbackManager";
    /**
     * Created at class load, so getInstance never returns null.
     */
    private static final CallbackManager instance = new CallbackManager();

    public static CallbackManager getInstance() {
        return instance;
    }

    /**
     * 打开登录界面切换账号，结果经登录状态监听通知各模块
     */
    public void switchAccount() {
        // The listener here only logs success or the error code; nothing is returned to the
        // caller.
        KwaiLoginManager.getInstance().loginWithView(new OnLoginResultListener() {
            @Override
            public void onSuccess(AccountModel model) {
                Logger2.info(TAG, "switch account success");
            }

            @Override
            public void onFail(int errorCode) {
                Logger2.info(TAG, "switch account fail " + errorCode);
            }
        });
    }

    /**
     * 账号注销等情况下强制退出登录
     */
    public void forceLogout() {
        // A null listener means no success or failure callback reaches this class.
        KwaiLoginManager.getInstance().logoff(null);
    }
}

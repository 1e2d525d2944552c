package com.kwai.sdk.subbus.account.login.listeners;

/**
 * 单个登录请求的步骤回调
 */
public interface LoginListener {
    /**
     * @return true 时登录失败继续交给 KwaiLoginManager 处理
     */
    boolean onLoginError(int errorCode);

    /**
     * @param hasNextStep 还有后续步骤时登录界面保持打开
     */
    void onLoginFinish(boolean hasNextStep);
}

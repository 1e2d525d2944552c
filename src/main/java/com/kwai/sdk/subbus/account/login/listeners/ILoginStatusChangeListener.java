/*
 * Callback for login status codes, with an adapter class that routes status 2 to onLoginSucceed
 * and status 0 to onLogout.
 */
package com.kwai.sdk.subbus.account.login.listeners;

/**
 * 登录状态变化：0 未登录，1 登录中，2 已登录，4 登出中
 */
public interface ILoginStatusChangeListener {

    void onLoginStatusChange(int status);

    /**
     * 只关心登录成功和登出的监听
     */
    class LoginStatusChangeListenerImpl implements ILoginStatusChangeListener {
        @Override
        public void onLoginStatusChange(int status) {
            // Statuses 1 and 4 and any other value are ignored; subclasses override whichever
            // empty hooks they need.
            if (status == 2) {
                onLoginSucceed();
            } else if (status == 0) {
                onLogout();
            }
        }

        public void onLoginSucceed() {
        }

        public void onLogout() {
        }
    }
}

/*
 * Runnable that LoginBindInterceptor posts to the main thread to show the two-button bind prompt
 * for a tourist login. It carries the interceptor, the login info and the callback so the button
 * listeners can reach them; the confirm listener leads to binding and the close listener continues
 * the login.
 */
package com.kwai.sdk.subbus.account.login.intercept;

import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.DialogUtils;
import com.kwai.sdk.subbus.account.login.GameLoginInfo;

class BindDialogTask implements Runnable {

    final LoginBindInterceptor bindInterceptor;
    final GameLoginInfo loginInfo;
    final InterceptCallback callback;

    BindDialogTask(LoginBindInterceptor interceptor, GameLoginInfo loginInfo, InterceptCallback interceptCallback) {
        this.bindInterceptor = interceptor;
        this.loginInfo = loginInfo;
        this.callback = interceptCallback;
    }

    @Override
    public void run() {
        Logger2.debug("LoginUserInfoIntercepto", " begin to show dialog");
        // The confirm listener fills the first listener slot and the close listener the second;
        // the show event is tracked after the dialog call returns.
        DialogUtils.showTwoButtonTip("您当前是游客登录，为防止游戏数据丢失，请完成账号绑定", "去绑定", new BindConfirmListener(this), new BindCloseListener(this));
        EventTracker.trackEventName("allin_sdk_bind_popup_show");
    }
}

/*
 * Runnable that LoginAccountDeleteInterceptor posts to the main thread to show the
 * pending-deletion dialog. The message embeds remainingText, which formatCoolingOffTime builds.
 * GiveUpDeleteListener, KeepDeleteListener and CancelLoginListener are passed in that order; the
 * last two both fail the callback with -10004. The listeners reach the interceptor, login info and
 * callback through this task.
 */
package com.kwai.sdk.subbus.account.login.intercept;

import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.DialogUtils;
import com.kwai.sdk.subbus.account.login.GameLoginInfo;

class DeleteDialogTask implements Runnable {
    final LoginAccountDeleteInterceptor interceptor;
    final String remainingText;
    final GameLoginInfo loginInfo;
    final InterceptCallback callback;

    DeleteDialogTask(LoginAccountDeleteInterceptor interceptor, String coolingTimeString, GameLoginInfo loginInfo, InterceptCallback interceptCallback) {
        this.interceptor = interceptor;
        this.remainingText = coolingTimeString;
        this.loginInfo = loginInfo;
        this.callback = interceptCallback;
    }

    @Override
    public void run() {
        Logger2.debug("LoginAccountDeleteInterceptor", " begin to show dialog");
        DialogUtils.showActivityTip("提示", "该账号已提交注销申请，" + remainingText + "，如果您想放弃注销流程，请点击\"放弃注销\"，即可正常登录使用",
                "放弃注销", "取消", new GiveUpDeleteListener(this),
                new KeepDeleteListener(this), new CancelLoginListener(this));
        EventTracker.trackEventName("allin_sdk_account_logout_cooling-off_period_popup");
    }
}

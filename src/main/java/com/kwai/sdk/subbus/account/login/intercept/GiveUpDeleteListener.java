/*
 * Handles the give-up-deletion button by sending the cancel-delete request and routing its
 * outcome. CancelDeleteSubscribeConsumer attaches cookies on subscribe, and doFinally removes
 * them. A successful response continues the login, while an error or an unsuccessful response
 * reopens the deletion dialog.
 */
package com.kwai.sdk.subbus.account.login.intercept;

import android.view.View;

import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.subbus.account.AccountApi;

import io.reactivex.functions.Action;

class GiveUpDeleteListener implements View.OnClickListener {

    final DeleteDialogTask dialogTask;

    GiveUpDeleteListener(DeleteDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onClick(View view) {
        EventTracker.trackEventName("allin_sdk_account_logout_cooling-off_period_popup");
        // 请求取消注销 -> 走登录流程
        String params = "platform=ks";
        // Tourist accounts send platform=anonymous; all other accounts send platform=ks.
        if (dialogTask.loginInfo.isTourist()) {
            params = "platform=anonymous";
        }
        KwaiHttp.ins().getService(AccountApi.class).cancelDelete(params)
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(new CancelDeleteSubscribeConsumer(this))
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        KwaiHttp.ins().removeCookie("/game/account/cancel-delete", "game_token");
                        KwaiHttp.ins().removeCookie("/game/account/cancel-delete", "game_id");
                    }
                })
                .subscribe(new CancelDeleteSuccessConsumer(this), new CancelDeleteErrorConsumer(this));
    }
}

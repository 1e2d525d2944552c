/*
 * Success handler for the cancel-deletion request. The event is tracked for every response. A
 * response flagged as successful resolves the intercept with onSuccess so login proceeds. Any
 * other response shows the server message in a toast and reopens the deletion dialog, which is the
 * same path the error handler takes.
 */
package com.kwai.sdk.subbus.account.login.intercept;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.subbus.account.login.bean.CancelAccountDeleteResponse;

import io.reactivex.functions.Consumer;

class CancelDeleteSuccessConsumer implements  Consumer<CancelAccountDeleteResponse> {
    final GiveUpDeleteListener giveUpListener;

    CancelDeleteSuccessConsumer(GiveUpDeleteListener giveUpListener) {
        this.giveUpListener = giveUpListener;
    }

    @Override
    public void accept(CancelAccountDeleteResponse cancelAccountDeleteResponse) throws Exception {
        EventTracker.trackEventName("allin_sdk_account_logout_cooling-off_period_giveup_logout-off_period_popup");
        if (cancelAccountDeleteResponse.isSuccess()) {
            giveUpListener.dialogTask.callback.onSuccess();
        } else {
            ToastUtils.showToast(GlobalData2.getContext(),
                    "取消账号注销失败 : " + cancelAccountDeleteResponse.getMsg());
            giveUpListener.dialogTask.interceptor.showDeleteDialog(giveUpListener.dialogTask.loginInfo, giveUpListener.dialogTask.callback);
        }
    }
}

/*
 * Error handler for the cancel-deletion request started by GiveUpDeleteListener. It shows a
 * failure toast and reopens the deletion dialog with the same login info and callback, so the user
 * faces the same three choices again.
 */
package com.kwai.sdk.subbus.account.login.intercept;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.util.ToastUtils;

import io.reactivex.functions.Consumer;

class CancelDeleteErrorConsumer implements Consumer<Throwable> {
    final GiveUpDeleteListener giveUpListener;

    CancelDeleteErrorConsumer(GiveUpDeleteListener giveUpListener) {
        this.giveUpListener = giveUpListener;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        ToastUtils.showToast(GlobalData2.getContext(), "取消账号注销失败");
        giveUpListener.dialogTask.interceptor.showDeleteDialog(giveUpListener.dialogTask.loginInfo, giveUpListener.dialogTask.callback);
    }
}

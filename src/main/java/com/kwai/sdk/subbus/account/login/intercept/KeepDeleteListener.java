/*
 * Dialog action handled exactly like CancelLoginListener: it tracks the same cancel event and
 * fails the intercept callback with -10004 and an empty message.
 */
package com.kwai.sdk.subbus.account.login.intercept;

import android.view.View;

import com.kwai.sdk.combus.analytics.EventTracker;

class KeepDeleteListener implements View.OnClickListener {
    final DeleteDialogTask dialogTask;

    KeepDeleteListener(DeleteDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onClick(View view) {
        EventTracker.trackEventName("allin_sdk_account_logout_cooling-off_cancel");
        this.dialogTask.callback.onFail(-10004, "");
    }
}

/*
 * Handles the bind button of the tourist bind prompt by tracking the click and handing the login
 * info and callback to LoginBindInterceptor.bindAccount, which completes the callback when binding
 * ends. It sets the same per-game-id preference flag as the close path.
 */
package com.kwai.sdk.subbus.account.login.intercept;

import android.view.View;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.SpUtils;

class BindConfirmListener implements View.OnClickListener {
    final BindDialogTask dialogTask;

    BindConfirmListener(BindDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onClick(View view) {
        EventTracker.trackEventName("allin_sdk_bind_popup_click");
        this.dialogTask.bindInterceptor.bindAccount(dialogTask.loginInfo, dialogTask.callback);
        // The flag is written as soon as bindAccount starts, before its outcome is known, so a
        // failed bind also suppresses later prompts.
        SpUtils.saveBooleanWithSuffix(GlobalData2.getContext(), "ks_user_center", "key_tourist_show_bind_", this.dialogTask.loginInfo.getGameId(), true);
        Logger2.debug("LoginUserInfoIntercepto", "save tourist gameuserId : " + this.dialogTask.loginInfo.getGameId());
    }
}

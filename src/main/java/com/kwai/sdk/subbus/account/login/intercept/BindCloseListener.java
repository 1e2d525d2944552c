/*
 * Handles the close button of the tourist bind prompt. It tracks the close event and lets login
 * continue unbound through the callback. It also stores a preference flag keyed by game id, so
 * LoginBindInterceptor skips the prompt for that id later.
 */
package com.kwai.sdk.subbus.account.login.intercept;

import android.view.View;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.SpUtils;

class BindCloseListener implements View.OnClickListener {

    final BindDialogTask dialogTask;

    BindCloseListener(BindDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onClick(View view) {
        EventTracker.trackEventName("allin_sdk_bind_popup_close");
        // Closing the prompt still counts as a successful intercept; login goes on as a tourist.
        dialogTask.callback.onSuccess();
        SpUtils.saveBooleanWithSuffix(GlobalData2.getContext(), "ks_user_center", "key_tourist_show_bind_", dialogTask.loginInfo.getGameId(), true);
        Logger2.debug("LoginUserInfoIntercepto", "save tourist gameuserId : " + dialogTask.loginInfo.getGameId());
    }
}

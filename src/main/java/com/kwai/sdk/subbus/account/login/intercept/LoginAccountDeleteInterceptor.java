/*
 * Login interceptor for accounts with a pending deletion request. Accounts without one pass
 * straight through with onSuccess. For the others, a dialog on the main thread lets the user give
 * up deletion and continue, or fail the login. The cancel-delete handlers call showDeleteDialog
 * again after a failed attempt, and it rebuilds the remaining-time text from the same login info.
 */
package com.kwai.sdk.subbus.account.login.intercept;

import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.subbus.account.login.GameLoginInfo;

public class LoginAccountDeleteInterceptor implements LoginInterceptor {

    final void showDeleteDialog(GameLoginInfo request, InterceptCallback callback) {
        String coolingTimeString = formatCoolingOffTime(request.getDeleteLeftTime());
        Runnable r = new DeleteDialogTask(this, coolingTimeString, request, callback);
        KwaiUtils.runOnMainThread(r);
    }

    @Override
    public void intercept(GameLoginInfo request, InterceptCallback callback) {
        Logger2.debug("LoginAccountDeleteInterceptor", "request.isSubmitDelete() : " + request.isSubmitDelete());
        if (!request.isSubmitDelete()) {
            callback.onSuccess();
            return;
        }
        showDeleteDialog(request, callback);
    }

    /**
     * Splits milliseconds into days, hours and minutes and leaves out any part that is zero. If
     * days, hours and minutes are all zero, the fixed "about to be deleted" text is returned
     * instead. Example: 90,061,000 ms is 1 day, 1 hour and 1 minute, which gives
     * "将于1天1小时1分钟后开始注销".
     */
    public static String formatCoolingOffTime(long deleteLeftTime) {
        long mss = deleteLeftTime;
        Logger2.debug("LoginAccountDeleteInterceptor", " mss : " + mss);
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        if (days == 0 && hours == 0 && minutes == 0) {
            return "即将注销";
        }
        return "将于" + (days == 0 ? "" : (days + "天")) + (hours == 0 ? "" : (hours + "小时")) + (minutes == 0 ? "" : (minutes + "分钟")) + "后开始注销";
    }
}

/*
 * Sends one achievement key to the server with the app token and device id, without waiting for
 * the result, and logs the success or the error.
 */
package app.chat.data;

import android.annotation.SuppressLint;

import io.reactivex.schedulers.Schedulers;

import app.chat.util.AppConfig;
import app.chat.util.GameRoleHelper;
import app.logging.AppLog;
import app.net.api.AchievementApi;
import app.net.retrofit.RetrofitManager;
import app.rx.RxUtils;
import app.util.AppState;
import app.util2.DeviceUtil2;

public class AchievementReporter {
    @SuppressLint({"CheckResult"})
    public static void addAchievement(String key) {
        // Skipped once fitRoomLoaded is set; only a successful "firstSendMessage" report sets it,
        // so later reports of that key are dropped.
        if ("firstSendMessage".equals(key) && GameRoleHelper.fitRoomLoaded) {
            return;
        }
        // The request runs on the io scheduler and both callbacks run on the contact scheduler, so
        // the flag is written there. A failed report only logs the error and leaves the flag
        // unset, so a later firstSendMessage call sends the report again.
        RetrofitManager.create2(AppConfig.getRetrofitConfig(), AchievementApi.class).addAchievement(AppConfig.getAppToken(), DeviceUtil2.getUdid(AppState.getApplication()), key).subscribeOn(Schedulers.io()).observeOn(RxUtils.getContactScheduler()).subscribe(result -> {
            AppLog.logDebugScoped("AchievementModel", "AddAchievement " + key);
            if ("firstSendMessage".equals(key)) {
                GameRoleHelper.fitRoomLoaded = true;
            }
        }, e -> AppLog.logErrorScoped("AchievementModel", e));
    }
}

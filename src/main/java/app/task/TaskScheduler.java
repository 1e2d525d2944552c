/*
 * Sends one report per call through a Retrofit client built for that call, with the role token and
 * the device udid. The returned Disposable is dropped, so a report cannot be cancelled.
 */
package app.task;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.chat.util.GameRoleHelper;
import app.config.ApiHosts;
import app.logging.AppLog;
import app.net.api.HelperApi;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.util.AppState;
import app.util2.DeviceUtil2;

/**
 * 助手等级任务：某个任务条件达成（如 "share"）时上报进度。
 */
public class TaskScheduler {

    /**
     * Reports the task type for the current role; without a role token nothing is sent. The
     * callback, when given, gets the server's answer.
     */
    @SuppressLint("CheckResult")
    public static void reportCondition(String taskType, Consumer<String> callback) {
        String token = GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(taskType)) {
            return;
        }
        RetrofitManager.create2(new RetrofitConfig.Builder().setBaseUrl(ApiHosts.getBaseUrl()).build(), HelperApi.class)
                .processHelperTask(token, DeviceUtil2.getUdid(AppState.getApplication()), taskType)
                .subscribeOn(Schedulers.io())
                .subscribe(res -> {
                    AppLog.logDebugScoped("TaskScheduler", taskType + " : " + res);
                    if (callback != null) {
                        callback.accept(res);
                    }
                }, e -> AppLog.logErrorTrace("TaskScheduler", e));
    }
}

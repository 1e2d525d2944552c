/*
 * Builds the follow and unfollow requests through the helper API. Each request sends the current
 * role's token, the device id and the author id, after create2 gets the result of
 * LoginHelper.checkLogin(true). Callers receive the request as an Observable to subscribe to.
 */
package jalrotro.module.social.dynamicmh.model;

import io.reactivex.Observable;

import app.util.AppState;
import app.net.api.HelperApi;
import app.chat.util.GameRoleHelper;
import app.logging.AppLog;
import app.net.retrofit.RetrofitManager;
import app.util2.DeviceUtil2;
import social.login.LoginHelper;

import jalrotro.component.common.bean.dynamic.XiaoMeiItemBean;
import jalrotro.component.common.http.result.XiaomeiApiResult;

public class FollowModel {

    public static Observable<XiaomeiApiResult<XiaoMeiItemBean>> follow(String authorId) {
        // Only the author id is logged, so the role token stays out of the log.
        AppLog.logDebugScoped("FollowModel", "follow " + authorId);
        return RetrofitManager.create2(LoginHelper.checkLogin(true), HelperApi.class)
                .followUser(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2
                        .getUdid(AppState.getApplication()), authorId);
    }


    public static Observable<XiaomeiApiResult> unfollow(String authorId) {
        AppLog.logDebugScoped("FollowModel", "unfollow " + authorId);
        return RetrofitManager.create2(LoginHelper.checkLogin(true), HelperApi.class)
                .unfollowUser(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2
                        .getUdid(AppState.getApplication()), authorId);
    }

}

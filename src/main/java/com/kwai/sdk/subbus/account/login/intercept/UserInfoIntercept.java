/*
 * Login interceptor that loads the user for the login info when none is set yet, using a
 * callback-based request with the game token and id as path-scoped cookies. The listener stores
 * the user and continues on success. It fails with code -1001 when the request fails or the
 * returned user reports no success. Either way it removes the cookies and drops its own field
 * reference.
 */
package com.kwai.sdk.subbus.account.login.intercept;

import com.kwai.sdk.OnUserQueryListener;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.subbus.account.login.GameLoginInfo;
import com.kwai.sdk.subbus.account.login.bean.User;
import com.kwai.sdk.subbus.account.login.request.UserInfoRequest;

public class UserInfoIntercept implements LoginInterceptor {

    /**
     * Holds the listener for the pending request and is reset to null when that listener answers.
     */
    private OnUserQueryListener queryListener;

    private void queryUserInfo(final GameLoginInfo loginInfo,
                               final InterceptCallback callback) {
        KwaiHttp.ins().addCookie("/game/user_info", "game_token", loginInfo.getGameToken());
        KwaiHttp.ins().addCookie("/game/user_info", "game_id", loginInfo.getGameId());

        queryListener = new OnUserQueryListener() {
            @Override
            public void onFail(int errorCode) {
                Logger2.error("LoginUserInfoIntercepto", "errorCode :" + errorCode);
                queryListener = null;
                callback.onFail(-1001, "拉取用户信息失败");
                KwaiHttp.ins().removeCookie("/game/user_info", "game_token");
                KwaiHttp.ins().removeCookie("/game/user_info", "game_id");
            }

            @Override
            public void onSuccess(User user) {
                if (!user.isSuccess()) {
                    queryListener = null;
                    callback.onFail(-1001, "拉取用户信息失败");
                    KwaiHttp.ins().removeCookie("/game/user_info", "game_token");
                    KwaiHttp.ins().removeCookie("/game/user_info", "game_id");
                    return;
                }
                loginInfo.setUser(user);
                queryListener = null;
                callback.onSuccess();
                KwaiHttp.ins().removeCookie("/game/user_info", "game_token");
                KwaiHttp.ins().removeCookie("/game/user_info", "game_id");
            }
        };
        new UserInfoRequest(loginInfo.getGameId(), loginInfo.getGameToken(), queryListener)
                .execute();
    }

    @Override
    public void intercept(GameLoginInfo loginInfo, InterceptCallback callback) {
        // An already-set user skips the query; CertificationIntercept sets the user to null after
        // a certification succeeds, so when this step runs later it queries again.
        if (loginInfo.getUser() != null) {
            callback.onSuccess();
            return;
        }
        queryUserInfo(loginInfo, callback);
    }
}

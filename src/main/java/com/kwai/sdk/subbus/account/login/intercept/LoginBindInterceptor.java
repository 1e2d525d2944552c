/*
 * Login interceptor that offers tourist accounts the chance to bind a Kwai account. Non-tourist
 * logins, and tourists whose game id already has the prompt flag in shared preferences, pass
 * straight through. Others get the bind prompt on the main thread. bindAccount gets an
 * authorization code from the installed app through the router or from an H5 OAuth request, then
 * calls the bind API with the game token and id as cookies. Each outcome handled here ends in
 * callback.onSuccess, and only a successful bind replaces the request's game and refresh tokens.
 */
package com.kwai.sdk.subbus.account.login.intercept;

import android.app.Activity;

import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.view.LoadingView;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.bind.callback.OauthCallback;
import com.kwai.sdk.subbus.account.bind.request.H5OauthRequest;
import com.kwai.sdk.subbus.account.login.GameLoginInfo;
import com.kwai.sdk.subbus.account.login.LoginHelper;
import com.kwai.sdk.subbus.account.login.bean.LoginRequestInfo;

public class LoginBindInterceptor implements LoginInterceptor {

    /**
     * Rebuilt on each bindAccount call; the router response handler reads this field, so it uses
     * the callback built by the latest call.
     */
    private OauthCallback bindCallback = null;
    /**
     * Shown while the bind request runs and removed in both the result handler and the error
     * handler.
     */
    private LoadingView loadingView;

    private void showBindDialog(GameLoginInfo request, InterceptCallback callback) {
        Runnable r = new BindDialogTask(this, request, callback);
        KwaiUtils.runOnMainThread(r);

    }

    /**
     * Package-private entry point called by BindConfirmListener.
     */
    final void bindAccount(GameLoginInfo request, InterceptCallback callback) {
        Logger2.info("LoginUserInfoIntercepto", " bindAccount");
        bindCallback = new OauthCallback() {
            @Override
            public void oauthFail(int errorCode) {
                ToastUtils.showToast(GlobalData2.getContext(), "绑定失败,使用游客账号继续游戏");
                callback.onSuccess();
            }

            @Override
            public void oauthSuccess(String code) {
                // Deferred until an activity is ready, because the loading view is hosted on the
                // current activity.
                KwaiUtils.runWhenActivityReady(new Runnable() {
                    @Override
                    public void run() {
                        Activity mCurrentActivity = ActivityLifecycleManager.getInstance().getCurrentActivity();
                        loadingView = LoadingView.show(mCurrentActivity, false);
                        // The cookies carry the tourist's game token and id on the bind path, and
                        // both handlers remove them.
                        KwaiHttp.ins().addCookie("/game/bind", "game_token", request.getGameToken());
                        KwaiHttp.ins().addCookie("/game/bind", "game_id", request.getGameId());
                        KwaiHttp.ins().getService(AccountApi.class)
                                .bind("ks", new LoginRequestInfo(code))
                                .compose(RxSchedulers.applySchedulers())
                                .subscribe(accountBindResponse -> {
                                    KwaiHttp.ins().removeCookie("/game/bind", "game_token");
                                    KwaiHttp.ins().removeCookie("/game/bind", "game_id");
                                    if (loadingView != null) {
                                        loadingView.removeSelf();
                                    }
                                    Logger2.debug("LoginUserInfoIntercepto", "bind result :  " + accountBindResponse);
                                    // On success the tokens in the request are replaced, so later
                                    // steps that read this request see the bound account's tokens.
                                    if (accountBindResponse.isSuccess()) {
                                        request.setGameToken(accountBindResponse.getGameToken());
                                        request.setRefreshToken(accountBindResponse.getRefreshToken());
                                        callback.onSuccess();
                                        ToastUtils.showLongToast(GlobalData2.getContext(), "绑定成功,使用快手账号登录");
                                    } else {
                                        ToastUtils.showLongToast(GlobalData2.getContext(), "绑定失败,使用游客账号登录");
                                        callback.onSuccess();
                                    }
                                }, throwable -> {
                                    KwaiHttp.ins().removeCookie("/game/bind", "game_token");
                                    KwaiHttp.ins().removeCookie("/game/bind", "game_id");
                                    if (loadingView != null) {
                                        loadingView.removeSelf();
                                    }
                                    Logger2.error("LoginUserInfoIntercepto", "error ", throwable);
                                    ToastUtils.showLongToast(GlobalData2.getContext(), "绑定失败,使用游客账号游录");
                                    callback.onSuccess();
                                });
                    }
                }, true);
            }
        };

        // With an installed app, the router's "view_bind" view returns a string. An empty string
        // leads to oauthFail(-10002) and "0" leads to oauthFail(-10004); any other string is taken
        // as the code. Example: "abc" leads to bind("ks", new LoginRequestInfo("abc")).
        if (LoginHelper.isKwaiAppInstalled(GlobalData2.getContext())) {
            KwaiRouter.getInstance()
                    .get("view_bind")
                    .with("channel", "ks")
                    .with("key_bind_from", "login")
                    .request(new KwaiRouter.RouterResponse() {
                        @Override
                        public void handleResponse(String response) {
                            Logger2.debug("LoginUserInfoIntercepto", " response : " + response);
                            if (response.isEmpty()) {
                                Logger2.debug("LoginUserInfoIntercepto", " reponse is empty");
                                bindCallback.oauthFail(-10002);
                            } else if (response.equals(String.valueOf(0))) {
                                bindCallback.oauthFail(-10004);
                            } else {
                                bindCallback.oauthSuccess(response);
                            }
                        }
                    });
        } else {
            // Without an installed app, the H5 request, given an empty first argument, reports to
            // the same callback.
            new H5OauthRequest("", bindCallback).start();
        }
    }

    @Override
    public void intercept(GameLoginInfo request, InterceptCallback callback) {
        if (!request.isTourist()) {
            callback.onSuccess();
            return;
        }
        Logger2.debug("LoginUserInfoIntercepto", " tourist gameuserId : " + request.getGameId());
        if (SpUtils.getBooleanWithSuffix(GlobalData2.getContext(), "ks_user_center", "key_tourist_show_bind_", request.getGameId(), false)) {
            Logger2.debug("LoginUserInfoIntercepto", " is alredy show tip");
            callback.onSuccess();
            return;
        }
        showBindDialog(request, callback);
    }
}

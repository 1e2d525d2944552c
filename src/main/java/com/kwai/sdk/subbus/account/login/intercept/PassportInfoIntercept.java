/*
 * Login interceptor that makes sure the login info carries passport info, fetching it over HTTP
 * only when it is absent. The request runs with the game token and id attached as cookies scoped
 * to its path, and doFinally removes them however it ends. A successful response is stored on
 * loginInfo before the chain continues. A null or unsuccessful response, or any error, stops the
 * chain with code -1001.
 */
package com.kwai.sdk.subbus.account.login.intercept;

import com.kwai.sdk.combus.ApiService;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.subbus.account.login.GameLoginInfo;
import com.kwai.sdk.subbus.account.login.bean.PassportInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class PassportInfoIntercept implements LoginInterceptor {

    /**
     * The callback is answered once per request: onSuccess only after setPassportInfo, otherwise
     * onFail.
     */
    private void refreshPassportInfo(final GameLoginInfo loginInfo,
                                     final InterceptCallback callback) {

        KwaiHttp.ins().addCookie("/game/passport/token", "game_token", loginInfo.getGameToken());
        KwaiHttp.ins().addCookie("/game/passport/token", "game_id", loginInfo.getGameId());

        KwaiHttp.ins().getService(ApiService.class).getPassportInfo()
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        KwaiHttp.ins().addCookie("/game/passport/token", "game_token",
                                loginInfo.getGameToken());
                        KwaiHttp.ins().addCookie("/game/passport/token", "game_id",
                                loginInfo.getGameId());
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        KwaiHttp.ins().removeCookie("/game/passport/token", "game_token");
                        KwaiHttp.ins().removeCookie("/game/passport/token", "game_id");
                    }
                })
                .subscribe(new Consumer<PassportInfo>() {
                    @Override
                    public void accept(PassportInfo passportInfo) throws Exception {
                        // A null body is treated like an unsuccessful one, and its log line names
                        // the null instead of calling toString.
                        if (passportInfo != null && passportInfo.isSuccess()) {
                            loginInfo.setPassportInfo(passportInfo);
                            callback.onSuccess();
                        } else {
                            String msg = passportInfo == null ? "refreshPassportInfo response " + "null" : passportInfo.toString();
                            Logger2.info("LoginUserInfoIntercepto", msg);
                            callback.onFail(-1001, "拉取用户信息失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger2.info("LoginUserInfoIntercepto",
                                "refreshPassportInfo fail, exception=" + throwable);
                        // A network failure and a bad response share the same code and message, so
                        // callers cannot tell them apart by code.
                        callback.onFail(-1001, "拉取用户信息失败");
                    }
                });
    }

    @Override
    public void intercept(GameLoginInfo loginInfo, InterceptCallback callback) {
        // Passport info that is already present short-circuits, so a second login pass over the
        // same info makes no request.
        if (loginInfo.getPassportInfo() != null) {
            callback.onSuccess();
            return;
        }
        refreshPassportInfo(loginInfo, callback);
    }
}

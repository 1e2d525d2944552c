/*
 * Logs a game session out on the server by calling the logout endpoint, with the game token and
 * game id sent as cookies on the logout path. The cookies are attached when the call is subscribed
 * and removed when it finishes, fails or is disposed. Results go to a LogoutListener held through
 * a weak reference, when one is set.
 */
package com.kwai.sdk.subbus.account.login.request;

import android.text.TextUtils;

import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.login.bean.LogoutResponse;
import com.kwai.sdk.subbus.account.login.listeners.LogoutListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class LogoutRequest {

    private final String gameToken;
    private final String gameId;
    private WeakReference<LogoutListener> callbackRef;

    public LogoutRequest(long seq, String gameToken, String gameId) {
        this.gameId = gameId;
        this.gameToken = gameToken;
    }

    public void logout() {
        // With no token or no id, the method returns without sending a request or calling back.
        if (TextUtils.isEmpty(gameToken) || TextUtils.isEmpty(gameId)) {
            return;
        }

        KwaiHttp.ins().getService(AccountApi.class)
                .logout()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        KwaiHttp.ins().addCookie("/game/logout", "game_token", gameToken);
                        KwaiHttp.ins().addCookie("/game/logout", "game_id", gameId);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        KwaiHttp.ins().removeCookie("/game/logout", "game_token");
                        KwaiHttp.ins().removeCookie("/game/logout", "game_id");
                    }
                })
                .compose(RxSchedulers.<LogoutResponse>applySchedulers())
                .subscribe(new Consumer<LogoutResponse>() {
                    @Override
                    public void accept(LogoutResponse response) throws Exception {
                        // Only result 1 triggers onLogoutSuccess; any other result produces no
                        // callback, while errors trigger onLogoutFail.
                        if (response.getResult() == 1 && callbackRef != null && callbackRef.get() != null) {
                            callbackRef.get().onLogoutSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callbackRef != null && callbackRef.get() != null) {
                            callbackRef.get().onLogoutFail();
                        }
                    }
                });
    }
}

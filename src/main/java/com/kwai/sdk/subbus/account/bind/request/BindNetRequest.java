/*
 * Sends the account bind call for one channel and turns its response into BindCallback events.
 * send sets the game token and game id cookies on the bind path, posts the LoginRequestInfo
 * through AccountApi, and branches on the response. A null body or a transport error gives code
 * 1016, and a server-side failure gives 1015 plus an analytics event. Success goes to
 * handleBindResult. The callback is held weakly, so each use checks it first; a collected callback
 * only skips notification, not the account update.
 */
package com.kwai.sdk.subbus.account.bind.request;

import com.kwai.sdk.OnUserQueryListener;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.AccountManager;
import com.kwai.sdk.subbus.account.accountbind.bean.AccountBindResponse;
import com.kwai.sdk.subbus.account.bind.callback.BindCallback;
import com.kwai.sdk.subbus.account.login.bean.LoginRequestInfo;
import com.kwai.sdk.subbus.account.login.bean.User;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

class BindNetRequest {

    /**
     * Weak so a pending request does not keep the caller alive; every call site checks get() for
     * null before using it.
     */
    private final WeakReference<BindCallback> callbackRef;

    private final String channel;

    private LoginRequestInfo loginRequestInfo;

    public BindNetRequest(LoginRequestInfo loginRequestInfo, String channel,String openId,String accessToken, BindCallback bindCallback) {
        this.loginRequestInfo = loginRequestInfo;
        this.channel = channel;
        this.callbackRef = new WeakReference<>(bindCallback);
    }

    public void send(){
        Logger2.debug("GameAccountBindNetRequest", " request");
        // The cookies are attached before the service call so the bind request carries the game
        // token and game id read from AccountManager at send time.
        KwaiHttp.ins().addCookie("/game/account/bind", "game_token", AccountManager.getInstance().getGameToken());
        KwaiHttp.ins().addCookie("/game/account/bind", "game_id", AccountManager.getInstance().getGameId());
        // Only exceptions thrown while building or subscribing to the call reach this catch;
        // failures of the request itself go to the Throwable consumer.
        try {
            KwaiHttp.ins().getService(AccountApi.class)
                    .bindAccount(channel, loginRequestInfo)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<AccountBindResponse>() {
                        @Override
                        public void accept(AccountBindResponse accountBindResponse) throws Exception {
                            Logger2.debug("GameAccountBindNetRequest", " result : " + accountBindResponse);
                            // A missing body is reported with the same code 1016 as a transport
                            // error.
                            if (accountBindResponse == null) {
                                if (callbackRef.get() != null) {
                                    callbackRef.get().onFail(1016, "返回数据错误",channel);
                                }
                                return;
                            }
                            // A successful response is handled even if the callback has been
                            // collected, so the account and token are still stored.
                            if (accountBindResponse.isSuccess()) {
                                handleBindResult(accountBindResponse);
                            } else {
                                // Server-reported failures use 1015 and pass the server's message
                                // through unchanged.
                                if (callbackRef.get() != null) {
                                    callbackRef.get().onFail(1015, accountBindResponse.getMessage(),channel);
                                }
                                // The failure event is tracked whether or not the callback is
                                // still alive.
                                Map<String, String> eventParams = new HashMap<>();
                                eventParams.put("code", accountBindResponse.getCode() + "");
                                eventParams.put("msg", accountBindResponse.getMessage());
                                EventTracker.trackEvent("allin_sdk_account_bind_failed", eventParams);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger2.error("GameAccountBindNetRequest", "error ", throwable);
                            if (callbackRef.get() != null) {
                                // Network and parsing errors pass the exception message, which can
                                // be null.
                                callbackRef.get().onFail(1016, throwable.getMessage(),channel);
                            }

                        }
                    });
        } catch(Exception e){
          Logger2.error("GameAccountBindNetRequest",e.getMessage(),e);
        }
        // This log only marks that the call was issued; the result is delivered through the two
        // consumers above.
        Logger2.debug("GameAccountBindNetRequest", " request end");
    }

    /**
     * Runs for every successful response; the callback may already have been collected, so it is
     * checked before use.
     */
    private void handleBindResult(final AccountBindResponse bindResponse){
        // With no account info, the current user is refreshed before the callback gets onSuccess.
        if(bindResponse.getAccountInfo() != null){
            // The account is updated and the token saved before onSuccess, so a listener reading
            // AccountManager in onSuccess sees the bound account.
            AccountManager.getInstance().updateAccount(bindResponse.getAccountInfo());
            AccountManager.getInstance().getTokenStore().saveToken(bindResponse.getToken());
            if (callbackRef.get() != null) {
                callbackRef.get().onSuccess();
            }
            // The success event is tracked even when no callback is left.
            EventTracker.trackEventName("allin_sdk_account_bind_successful");

        }else{
            AccountManager.getInstance().queryUser(new OnUserQueryListener() {
                @Override
                public void onFail(int code) {
                    // A failed user query still ends in onSuccess; the cached user, if there is
                    // one, is just marked as not anonymous.
                    User user = AccountManager.getInstance().getCurrentUser();
                    if(user != null){
                        user.setAnonymous(false);
                    }
                    if (callbackRef.get() != null) {
                        callbackRef.get().onSuccess();
                    }
                }

                @Override
                public void onSuccess(User user) {
                    // The queried user is attached to the response before the callback fires.
                    bindResponse.setUser(user);
                    if (callbackRef.get() != null) {
                        callbackRef.get().onSuccess();
                    }
                }

            });
        }
    }
}

/*
 * Logs in by sending an authorization code or token to the platform login endpoint, then reports
 * the result through the base request's notify methods and KwaiLoginManager. Unlike
 * AuthCodeLoginRequest, it shows no loading view and never retries. Result 1 is success; any other
 * result fails with that result as the error code, and a call error fails with -1000. Each server
 * response and each call error is also tracked through EventTracker.
 */
package com.kwai.sdk.subbus.account.login.request;

import android.text.TextUtils;
import android.util.Log;

import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.bean.LoginRequestInfo;
import com.kwai.sdk.subbus.account.login.bean.LoginResponse;
import com.kwai.sdk.subbus.account.login.listeners.LoginListener;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class TokenLoginRequest extends BaseLoginRequest {

    private final String token;
    /**
     * Copied onto a successful response before KwaiLoginManager receives it; H5OauthLoginRequest
     * passes its request code here.
     */
    private final int loginType;

    public TokenLoginRequest(long seq, int loginType, String token, LoginListener listenerRef) {
        super(seq, listenerRef);
        this.token = token;
        this.loginType = loginType;
    }

    public TokenLoginRequest(long seq, int loginType, String token) {
        super(seq);
        this.token = token;
        this.loginType = loginType;
    }


    @Override
    protected void doExecute(final long requestSeq) {
        // An empty or null token fails at once with -10002, with no request and no tracking.
        if (TextUtils.isEmpty(this.token)) {
            notifyFailure(-10002);
            return;
        }
        KwaiHttp.ins().getService(AccountApi.class)
                .loginByPlatform("ks", new LoginRequestInfo(token))
                .compose(RxSchedulers.<LoginResponse>applySchedulers())
                .subscribe(new Consumer<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse response) throws Exception {
                        Logger2.info("GameOauthLoginRequest", "loginResponse :  " + response);
                        // On result 1, the caller is told first through notifyLoggedIn. Then the
                        // response carries loginType into onLoginSuccess along with requestSeq,
                        // and result 1 is tracked.
                        if (response.getResult() == 1) {
                            notifyLoggedIn(false);
                            response.setLoginType(loginType);

                            KwaiLoginManager.getInstance()
                                    .onLoginSuccess(requestSeq, response);

                            Map<String, String> map = new HashMap<>();
                            map.put("result", "1");
                            map.put("type", "1");
                            EventTracker.trackLogin(map);
                        } else {
                            Map<String, String> map = new HashMap<>();
                            map.put("result", String.valueOf(response.getResult()));
                            map.put("type", "1");
                            EventTracker.trackLogin(map);
                            notifyFailure(response.getResult());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger2.info("GameOauthLoginRequest", throwable.getLocalizedMessage() + "\n" + Log.getStackTraceString(new Throwable("stack")));
                        Logger2.info("GameOauthLoginRequest","throwable : " + throwable.getMessage());
                        // Call errors fail with -1000 but are tracked with result "101", the same
                        // tracking value AuthCodeLoginRequest uses for its errors.
                        notifyFailure(-1000);
                        Map<String, String> map = new HashMap<>();
                        map.put("result", "101");
                        map.put("type", "1");
                        EventTracker.trackLogin(map);
                    }
                });

    }
}

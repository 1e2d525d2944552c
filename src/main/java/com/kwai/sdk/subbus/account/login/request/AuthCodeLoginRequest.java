/*
 * Logs in by sending a cloud-run auth code to the platform login endpoint, then reports the
 * outcome through the base request's notify methods and KwaiLoginManager. The code is read from
 * CloudRunMode when the request is built. When that code is empty, when skipAuthCode is set, or
 * when the server answers 100201111, the request asks CloudRunMode for a fresh code and waits on a
 * listener, which stores the code and calls execute() again. So authCode, skipAuthCode and
 * retryCount are shared between doExecute and that listener, and they persist across retries of
 * one instance. A loading view is shown on entry and removed at each final success or failure.
 */
package com.kwai.sdk.subbus.account.login.request;

import android.text.TextUtils;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.cloudgame.CloudRunMode;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.bean.LoginRequestInfo;
import com.kwai.sdk.subbus.account.login.bean.LoginResponse;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class AuthCodeLoginRequest extends BaseLoginRequest {

    private String authCode;
    /**
     * Counts refresh attempts for this instance. It is only ever incremented, so retries caused by
     * an empty code and by a rejected code share one budget.
     */
    private int retryCount = 0;
    /**
     * When true, the first doExecute ignores the cached code and refreshes it instead; the change
     * listener clears it.
     */
    private boolean skipAuthCode = false;
    private CloudRunMode.CloudAuthCodeChangeListener authCodeListener;
    /**
     * Captured once at construction and reused for every refresh.
     */
    private String scope;

    public AuthCodeLoginRequest(long seq, boolean skipAuthCode) {
        super(seq);
        authCode = CloudRunMode.getAuthCode();
        scope = KwaiLoginManager.getInstance().getLoginScope();
        this.skipAuthCode = skipAuthCode;
    }

    /**
     * The count is checked before it is incremented. So the first four calls (retryCount 0 through
     * 3) each start a refresh, and the fifth call, with retryCount 4, removes the loading view and
     * fails with -10002.
     */
    private void retryWithRefreshedAuthCode() {
        if (retryCount > 3) {
            Logger2.info("GameOauthLoginRequest", " onAuthCodeError count >3 loginfail");
            removeLoadingView();
            notifyFailure(-10002);
            return;
        }
        retryCount++;
        // When the refresh cannot start, the loading view is removed and the login fails with
        // -10002.
        if(CloudRunMode.refreshAuthCode(GlobalData2.getAppId(),scope)) {
            // Created once and then reused, so later retries add and remove the same listener
            // instance.
            if (authCodeListener == null) {
                authCodeListener = new CloudRunMode.CloudAuthCodeChangeListener() {
                    @Override
                    public void onAuthCodeChanged() {
                        authCode = CloudRunMode.getAuthCode();
                        // Re-running execute() uses the fresh code; skipAuthCode is cleared so
                        // the fresh code is used instead of refreshing again.
                        skipAuthCode = false;
                        execute();
                        // Deregistered after execute() has started, so each registration handles
                        // one code change.
                        CloudRunMode.removeCloudAuthCodeChangeListener(authCodeListener);
                    }

                    @Override
                    public void onAuthCodeRequestError(int errorCode, String errorMsg) {
                        // A failed refresh ends the login with the error code supplied by
                        // CloudRunMode rather than -10002, and shows the message in a toast.
                        Logger2.info("GameOauthLoginRequest", " errorCode : " + errorCode + " , errorMessage : " + errorMsg);
                        removeLoadingView();
                        notifyFailure(errorCode);
                        ToastUtils.showToast(GlobalData2.getContext(), "请求授权失败: " + errorMsg);
                        CloudRunMode.removeCloudAuthCodeChangeListener(authCodeListener);
                    }
                };
            }
            CloudRunMode.addCloudAuthCodeChangeListener(authCodeListener);
        }else{
            removeLoadingView();
            notifyFailure(-10002);
        }
    }

    @Override
    protected void doExecute(final long requestSeq) {
        // Shown before any branch, so each terminal path below must remove it; the refresh paths
        // leave it shown while a new code is awaited.
        showLoadingView();
        if (TextUtils.isEmpty(authCode) || skipAuthCode) {
            retryWithRefreshedAuthCode();
            return;
        }

        KwaiHttp.ins().getService(AccountApi.class)
                .loginByPlatform("ks", new LoginRequestInfo(authCode))
                .compose(RxSchedulers.<LoginResponse>applySchedulers())
                .subscribe(new Consumer<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse response) throws Exception {
                        Logger2.info("GameOauthLoginRequest", " response :" + response);
                        // Result 1 is success: the response is stamped with login type 14 before
                        // KwaiLoginManager receives it, and the login is tracked with result 1.
                        if (response.getResult() == 1) {
                            response.setLoginType(14);
                            notifyLoggedIn(false);
                            KwaiLoginManager.getInstance()
                                    .onLoginSuccess(requestSeq, response);
                            Map<String, String> map = new HashMap<>();
                            map.put("result", "1");
                            map.put("type", "1");
                            EventTracker.trackLogin(map);
                            removeLoadingView();
                        } else if (response.getResult() == 100201111) {
                            // the cloud auth code was rejected, fetch a new one and try again
                            retryWithRefreshedAuthCode();
                        } else {
                            Map<String, String> map = new HashMap<>();
                            map.put("result", String.valueOf(response.getResult()));
                            map.put("type", "1");
                            EventTracker.trackLogin(map);
                            notifyFailure(response.getResult());
                            removeLoadingView();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error from the call reports -10002 to the listener, but the event is
                        // tracked with result "101".
                        notifyFailure(-10002);
                        Map<String, String> map = new HashMap<>();
                        map.put("result", "101");
                        map.put("type", "1");
                        EventTracker.trackLogin(map);
                        Logger2.debug("GameOauthLoginRequest", " response : null");
                        removeLoadingView();
                    }
                });
    }
}

/*
 * Logs back in with the refresh token stored in AccountManager's GameLoginInfo. doExecute runs on
 * BaseLoginRequest's background thread and calls refreshTokenLogin with the stored token and game
 * id. On a result of 1, it marks the response as a refresh-token login carrying the stored login
 * type before handing it to KwaiLoginManager. Both outcomes are reported to the listener through
 * the base notify methods, and to EventTracker as login events with type "1", except stream
 * errors, which send no event.
 */
package com.kwai.sdk.subbus.account.login.request;

import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.AccountManager;
import com.kwai.sdk.subbus.account.login.GameLoginInfo;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.bean.LoginResponse;
import com.kwai.sdk.subbus.account.login.listeners.LoginListener;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class RefreshTokenLoginRequest extends BaseLoginRequest {

  public RefreshTokenLoginRequest(long requestId, LoginListener listener) {
    super(requestId, listener);
  }

  /**
   * Without a listener, listenerRef stays null, so failures go directly to
   * KwaiLoginManager.onLoginFail and success reaches only the manager.
   */
  public RefreshTokenLoginRequest(long requestId) {
    super(requestId);
  }

  @Override
  protected void doExecute(final long requestId) {
    final GameLoginInfo loginInfo = AccountManager.getInstance().getLoginInfo();
    // With no stored login or no refresh token there is nothing to send, so the request fails with
    // -10003 without a network call.
    if (loginInfo == null || loginInfo.getRefreshToken() == null) {
      notifyFailure(-10003);
      return;
    }
    KwaiHttp.ins().getService(AccountApi.class)
        .refreshTokenLogin(loginInfo.getRefreshToken(), loginInfo.getGameId())
        .compose(RxSchedulers.applySchedulers())
        .subscribe(new Consumer<LoginResponse>() {
          @Override
          public void accept(LoginResponse loginResponse) throws Exception {
            // A null body is tracked with result "101" and reported to the listener as -1000.
            if (loginResponse == null) {
              HashMap<String, String> params = new HashMap<>();
              params.put("result", "101");
              params.put("type", "1");
              RefreshTokenLoginRequest.this.notifyFailure(-1000);
              EventTracker.trackLogin(params);
              return;
            }
            if (loginResponse.getResult() == 1) {
              loginResponse.setLoginType(loginInfo.getLoginType());
              loginResponse.setRefreshTokenLogin(true);
              // The manager is told first, then the listener, and then the auto-login events are
              // sent.
              KwaiLoginManager.getInstance().onLoginSuccess(requestId, loginResponse);
              notifyLoggedIn(false);
              reportAutoLoginResult();
            } else {
              HashMap<String, String> params = new HashMap<>();
              params.put("result", String.valueOf(loginResponse.getResult()));
              params.put("type", "1");
              EventTracker.trackLogin(params);
              // The server's own result code becomes the error code, so a result of 5 reaches
              // onLoginError(5).
              notifyFailure(loginResponse.getResult());
              Logger2.error("GameRefreshTokenLoginRequest",
                  " error code :" + loginResponse.getResult() + ", message : " + loginResponse
                      .getErrorMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable t) throws Exception {
            // Stream errors reuse -10003, the same code as a missing refresh token.
            notifyFailure(-10003);
          }
        });
  }

  /**
   * Sends two events for one successful auto login: allin_sdk_auto_login under the login trace id,
   * and a login event with result "1" and type "1".
   */
  private void reportAutoLoginResult() {
    HashMap<String, String> params = new HashMap<>();
    params.put("result", "1");
    EventTracker.trackEventWithLoginTraceId("allin_sdk_auto_login", params);

    Map<String, String> loginParams = new HashMap<>();
    loginParams.put("result", "1");
    loginParams.put("type", "1");
    EventTracker.trackLogin(loginParams);
  }
}

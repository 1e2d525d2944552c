/*
 * Performs a guest login through touristLogin on BaseLoginRequest's background thread. A result of
 * 1 is tagged with login type 2 and passed to KwaiLoginManager. Other results and stream errors
 * instead send an allin_sdk_tourist_account_signin_result event with the error code and an empty
 * message, then go through notifyFailure.
 */
package com.kwai.sdk.subbus.account.login.request;

import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.bean.LoginResponse;
import com.kwai.sdk.subbus.account.login.listeners.LoginListener;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class TouristLoginRequest extends BaseLoginRequest {

  public TouristLoginRequest(long requestId, LoginListener listener) {
    super(requestId, listener);
  }

  @Override
  protected void doExecute(final long requestId) {
    KwaiHttp.ins()
        .getService(AccountApi.class)
        .touristLogin()
        .compose(RxSchedulers.applySchedulers())
        .subscribe(new Consumer<LoginResponse>() {
          @Override
          public void accept(LoginResponse loginResponse) throws Exception {
            if (loginResponse.getResult() == 1) {
              loginResponse.setLoginType(2);
              // Here the listener notification is posted before the manager records the success,
              // the reverse of RefreshTokenLoginRequest's order.
              notifyLoggedIn(false);
              KwaiLoginManager.getInstance().onLoginSuccess(requestId, loginResponse);
            } else {
              HashMap<String, String> params = new HashMap<>();
              params.put("errorCode", loginResponse.getResult() + "");
              params.put("errorMsg", "");
              EventTracker.trackEventWithLoginTraceId("allin_sdk_tourist_account_signin_result",
                  params);

              // The server result is reused as the error code, so the tracked errorCode and the
              // code given to notifyFailure match.
              notifyFailure(loginResponse.getResult());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable t) throws Exception {
            HashMap<String, String> params = new HashMap<>();
            // Stream errors have no server result, so both the event and notifyFailure use -1000.
            params.put("errorCode", "-1000");
            params.put("errorMsg", "");
            EventTracker.trackEventWithLoginTraceId("allin_sdk_tourist_account_signin_result",
                params);
            notifyFailure(-1000);
          }
        });
  }
}

/*
 * Queries the logged-in user's profile through getUserInfo and reports to a weakly held
 * OnUserQueryListener. Each outcome checks the listener reference before calling it. A null reply
 * and stream errors give onFail(-1000), a successful User goes to onSuccess, and any other reply
 * gives onFail with the server result.
 */
package com.kwai.sdk.subbus.account.login.request;

import com.kwai.sdk.OnUserQueryListener;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.login.bean.User;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class UserInfoRequest {

  private final WeakReference<OnUserQueryListener> listenerRef;

  public UserInfoRequest(String accessToken, String openId, OnUserQueryListener request) {
    this.listenerRef = new WeakReference<OnUserQueryListener>(request);
  }

  public void execute() {
    KwaiHttp.ins().getService(AccountApi.class)
        .getUserInfo()
        .compose(RxSchedulers.applySchedulers())
        .subscribe(new Consumer<User>() {
          @Override
          public void accept(User user) throws Exception {
            if (user == null) {
              if (listenerRef.get() != null) {
                listenerRef.get().onFail(-1000);
              }
            } else if (user.isSuccess()) {
              if (listenerRef.get() != null) {
                listenerRef.get().onSuccess(user);
              }
            } else {
              if (listenerRef.get() != null) {
                // The error message is logged only when present and non-empty, but the failure is
                // reported either way.
                if (user.getErrorMessage() != null && !user.getErrorMessage()
                    .isEmpty()) {
                  Logger2.error("GameUserInfoRequest",
                      " errorCode: " + user.getResult() + " errorMessage : " + user
                          .getErrorMessage());
                }

                listenerRef.get().onFail(user.getResult());
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // Logging sits inside the listener check, so an error with no live listener is neither
            // logged nor reported.
            if (listenerRef.get() != null) {
              Logger2.exception("GameUserInfoRequest", throwable.getMessage(), throwable);
              listenerRef.get().onFail(-1000);
            }
          }
        });
  }
}

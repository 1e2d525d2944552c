/*
 * Exchanges a phone number and token for a MobileTokenBean through requestPhoneToken and reports
 * the outcome to a weakly held TokenCallback. Apart from the phone and token, the call passes only
 * fixed string arguments, and the reply is routed through RxSchedulers.applySchedulers.
 */
package com.kwai.sdk.subbus.account.login.request;

import android.util.Log;

import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.login.bean.MobileTokenBean;
import com.kwai.sdk.subbus.account.login.callback.TokenCallback;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class PhoneTokenRequest {

  private WeakReference<TokenCallback> listenerRef;

  private final String phone;
  private final String token;

  public PhoneTokenRequest(String phone, String token, TokenCallback listener) {
    this.listenerRef = new WeakReference<TokenCallback>(listener);
    this.phone = phone;
    this.token = token;
  }

  public void execute() {
    KwaiHttp.ins().getService(AccountApi.class)
      .requestPhoneToken(UrlConfig.getBaseUrl(), "kuaishou.oauth",
        "+86", phone, token, "true")
      .compose(RxSchedulers.applySchedulers())
      .subscribe(new Consumer<MobileTokenBean>() {
        @Override
        public void accept(MobileTokenBean mobileTokenBean) throws Exception {
          if (listenerRef != null && listenerRef.get() != null) {
            // This follows the same rule as MultiUserTokenRequest: a success or multi-user reply
            // goes to onSuccess, and anything else goes to onFailure with no detail.
            if (mobileTokenBean.isSuccess() || mobileTokenBean.isMultiUser()) {
              listenerRef.get().onSuccess(mobileTokenBean);
            } else {
              listenerRef.get().onFailure();
            }
          }
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          // Errors from the request stream are logged, then the callback gets the same bare
          // onFailure as a rejected reply.
          Log.e("GamePhoneTokenRequest", "excetption : " + throwable.getMessage());
          if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onFailure();
          }
        }
      });
  }
}

/*
 * Sends a multi-user token login for one account, chosen by index from a MobileTokenBean's user
 * list, and reports the reply to a weakly held TokenCallback. execute first checks the index. It
 * then calls loginByMultiUserToken with the bean's phone and multi-user token plus the chosen
 * user's id as a string, and applies RxSchedulers before subscribing.
 */
package com.kwai.sdk.subbus.account.login.request;

import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.login.bean.MobileTokenBean;
import com.kwai.sdk.subbus.account.login.callback.TokenCallback;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class MultiUserTokenRequest {

  private final WeakReference<TokenCallback> listenerRef;

  private final MobileTokenBean tokenBean;
  /**
   * Position in tokenBean.getUserInfos(), set only by the constructor.
   */
  private int index = 0;

  public MultiUserTokenRequest(final MobileTokenBean tokenBean, int index,
      TokenCallback listener) {
    this.listenerRef = new WeakReference<>(listener);
    this.tokenBean = tokenBean;
    this.index = index;
  }

  public void execute() {
    // An out-of-range index, such as -1 or 3 for a three-entry list, sends no request and fails
    // straight away through the else branch.
    if (index >=0 && index < tokenBean.getUserInfos().size()) {
      KwaiHttp.ins().getService(AccountApi.class)
        .loginByMultiUserToken(UrlConfig.getBaseUrl(),
          "kuaishou.oauth",
          "+86", tokenBean.getPhone(), tokenBean.getMultiUserToken(),
          "" + tokenBean.getUserInfos().get(index).getUserId())
        .compose(RxSchedulers.applySchedulers())
        .subscribe(new Consumer<MobileTokenBean>() {
          @Override public void accept(MobileTokenBean tokenBean) throws Exception {
            // If the callback has been collected, the result is dropped without notice.
            if (listenerRef.get() != null) {
              // A reply flagged as multi-user goes to onSuccess as well, not only one flagged as
              // success. Anything else gets a bare onFailure.
              if (tokenBean.isSuccess() || tokenBean.isMultiUser()) {
                listenerRef.get().onSuccess(tokenBean);
              } else {
                listenerRef.get().onFailure();
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            if (listenerRef.get() != null) {
              listenerRef.get()
                .onFailure();
            }
          }
        });
    } else {
      if (listenerRef.get() != null) {
        listenerRef.get().onFailure();
      }
    }
  }
}

/*
 * Fetches the current player's friend list for the app id held in GlobalData2 and delivers it to a
 * weakly held UserFriendsRequestListener. Before the service call, execute attaches the game token
 * and game id from AccountManager as cookies on the "/game/friends" path. Replies go through
 * RxSchedulers before the listener sees them.
 */
package com.kwai.sdk.subbus.account.login.request;

import com.kwai.sdk.UserFriendsRequestListener;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.AccountManager;
import com.kwai.sdk.subbus.account.login.bean.UserFriendsBean;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class UserFriendsRequest {

  private final WeakReference<UserFriendsRequestListener> listenerRef;

  public UserFriendsRequest(UserFriendsRequestListener listener) {
    this.listenerRef = new WeakReference<UserFriendsRequestListener>(listener);
  }

  public void execute() {
    final String appId = GlobalData2.getAppId();
    // Both cookies are registered before the service call is made, so the request built just below
    // can carry them.
    KwaiHttp.ins().addCookie("/game/friends", "game_token", AccountManager.getInstance().getGameToken());
    KwaiHttp.ins().addCookie("/game/friends", "game_id", AccountManager.getInstance().getGameId());
    KwaiHttp.ins()
        .getService(AccountApi.class)
        .getUserFriends(appId)
        .compose(RxSchedulers.applySchedulers())
        .subscribe(new Consumer<UserFriendsBean>() {
          @Override
          public void accept(UserFriendsBean userFriendsBean) throws Exception {
            // The reply is logged before the listener check, so it is logged even when no listener
            // is left.
            Logger2.info("GameUserFriendsRequest", userFriendsBean.toString());
            if (listenerRef.get() == null) {
              return;
            }
            // A successful reply with a null friends list counts as a failure and is reported with
            // the reply's result code.
            if (userFriendsBean.isSuccess() && userFriendsBean.getFriends() != null) {
              listenerRef.get().onSuccess(userFriendsBean.getFriends());
            } else {
              listenerRef.get().onFail(userFriendsBean.getResult());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            if (listenerRef.get() != null) {
              // Stream errors have no server code, so -1000 is used.
              listenerRef.get().onFail(-1000);
            }
          }
        });
  }
}

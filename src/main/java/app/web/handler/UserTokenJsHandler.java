/*
 * Answers the getUserToken bridge call. It prefers the login JSON cached under
 * fit_room_login_token and otherwise fetches it through GameRoleHelper.fetchFitRoomToken. A
 * fetched result is serialized, stored under the same key and then shaped by
 * UserInfoJsHandler.buildUserInfoJson, so later calls of either handler read it from the cache.
 * Every failure path answers the page with an empty string.
 */
package app.web.handler;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.chat.util.GameRoleHelper;
import app.logging.AppLog;
import app.rx.SchedulerTransformers;
import app.storage.KvStore;
import app.util2.GsonUtil2;
import app.web.api.JsHandler;

import com.netease.jsbridge.BridgeHandler;
import com.netease.jsbridge.JsCallback;

import java.util.List;

import jalrotro.component.common.bean.WardrobeDetail;
import jalrotro.component.common.http.result.FitRoomLoginResult;
import jalrotro.component.common.http.result.XiaomeiApiResult;

public class UserTokenJsHandler implements JsHandler {
    public final List<WardrobeDetail> wardrobeDetails;

    public UserTokenJsHandler(List<WardrobeDetail> wardrobeDetails) {
        this.wardrobeDetails = wardrobeDetails;
    }

    private void handleGetUserToken(String methodName, JsCallback callback) {
        String token = KvStore.getString("fit_room_login_token", "");
        // A non-empty cache answers at once, without any network call.
        if (!TextUtils.isEmpty(token)) {
            AppLog.logDebugScoped("JsHandler", "GetUserTokenHandler > fit_room_login_token loaded");
            String tokenJson = UserInfoJsHandler.buildUserInfoJson(token, wardrobeDetails);
            AppLog.logDebugScoped("JsHandler", "GetUserTokenHandler > tokenJson built");
            callback.onCallback(tokenJson);
        } else {
            GameRoleHelper.fetchFitRoomToken()
                    .compose(SchedulerTransformers.getIoTransformer())
                    .subscribe(new Observer<XiaomeiApiResult<FitRoomLoginResult>>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(XiaomeiApiResult<FitRoomLoginResult> result) {
                            // A non-success result gives the page an empty string and stores
                            // nothing.
                            if (result.isSuccess()) {
                                String token = GsonUtil2.toJsonType(result.item, new TypeToken<FitRoomLoginResult>() {
                                });
                                // An empty serialization is not cached, so the next call tries the
                                // fetch again.
                                if (TextUtils.isEmpty(token)) {
                                    callback.onCallback("");
                                } else {
                                    // The value is cached before the reply is built, so later
                                    // getUserToken and getUserInfo calls take the cached path.
                                    KvStore.put("fit_room_login_token", token);
                                    AppLog.logDebugScoped("JsHandler", "GetUserTokenHandler > fit_room_login_token saved");
                                    String tokenJson = UserInfoJsHandler.buildUserInfoJson(token, wardrobeDetails);
                                    AppLog.logDebugScoped("JsHandler", "GetUserTokenHandler > tokenJson built");
                                    callback.onCallback(tokenJson);
                                }
                            } else {
                                callback.onCallback("");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network or mapping errors are logged, and the page is still answered
                            // with an empty string.
                            AppLog.logException(e);
                            callback.onCallback("");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public BridgeHandler getHandler() {
        return this::handleGetUserToken;
    }

    @Override
    public String getActionName() {
        return "getUserToken";
    }
}

/*
 * Login interceptor that resolves the real-name certification state carried in the login info
 * before the login finishes. intercept picks one of three flows by type: the certification page
 * routed through CertificationManager, a plain notice dialog, or a dialog offering one-tap
 * authorization or manual re-certification. Both a successful certification and a successful
 * authorization end in fetchUserStatus, which refreshes the addiction info for later interceptors.
 * Each request attaches the game token and id as path-scoped cookies and removes them afterwards.
 * Network errors are logged and treated as success, so the chain still continues.
 */
package com.kwai.sdk.subbus.account.login.intercept;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.ApiService;
import com.kwai.sdk.combus.bean.UserStatusBean;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.DialogUtils;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.combus.view.router.KwaiRouterResult;
import com.kwai.sdk.subbus.account.login.GameLoginInfo;
import com.kwai.sdk.subbus.antiaddiction.AddictionInfo;
import com.kwai.sdk.subbus.certification.CertificationManager;
import com.kwai.sdk.subbus.certification.d.CertificationApi;
import com.kwai.sdk.subbus.certification.e.VerifyResult;

import java.util.HashMap;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class CertificationIntercept implements LoginInterceptor {
    /**
     * Type-three flow. The server message is a format string whose placeholder receives the app
     * name, and the title falls back to a fixed default when empty. The first listener runs
     * one-tap authorization; the second and third both open the manual certification page with
     * show type 7.
     */
    private void showSecondAuthDialog(final GameLoginInfo loginInfo, final InterceptCallback callback) {
        KwaiUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, " message : " + String
                        .format(loginInfo.getCertificationInfo().getMessage(),
                                GlobalData2.getAppName()));
                DialogUtils.showSafeTip(TextUtils.isEmpty(loginInfo.getCertificationInfo()
                        .getTitle()) ? "提示" : loginInfo.getCertificationInfo()
                        .getTitle(), String.format(loginInfo.getCertificationInfo().getMessage(),
                        GlobalData2.getAppName()), "一键授权", "重新认证",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                verifyAsyncAuthorize(loginInfo, callback);
                                EventTracker.trackEventName("allin_sdk_authorization_click");
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showCertificationView(loginInfo, callback, 7);
                                EventTracker.trackEventName("allin_sdk_manual_authorization_click");
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showCertificationView(loginInfo, callback, 7);
                                EventTracker.trackEventName("allin_sdk_manual_authorization_click");
                            }
                        });
                EventTracker.trackEvent("allin_sdk_second_authorization_show", new HashMap<>());
            }
        });
    }

    /**
     * Type-two flow: it only informs, and confirming the dialog always continues the chain with
     * onSuccess, with no failure path.
     */
    private void showNoticeDialog(final GameLoginInfo loginInfo, final InterceptCallback callback) {
        KwaiUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showSimpleTip("提示", loginInfo.getCertificationInfo().getMessage(), "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.onSuccess();
                    }
                });
            }
        });
    }

    /**
     * Reloads the user status after a certification or authorization has succeeded. When the
     * response succeeds and carries addiction data, that data replaces the info on loginInfo and
     * clearType is called on the certification info. In every case, including errors, the chain
     * continues with onSuccess.
     */
    final void fetchUserStatus(final GameLoginInfo loginInfo, final InterceptCallback callback) {
        KwaiHttp.ins().addCookie("/game/user-status", "game_token", loginInfo.getGameToken());
        KwaiHttp.ins().addCookie("/game/user-status", "game_id", loginInfo.getGameId());
        KwaiHttp.ins().getService(ApiService.class).getUserStatus(0)
                .compose(RxSchedulers.applySchedulers())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs on success, error or disposal, so the cookies are dropped
                        // however the request ends.
                        KwaiHttp.ins().removeCookie("/game/user-status", "game_token");
                        KwaiHttp.ins().removeCookie("/game/user-status", "game_id");
                    }
                })
                .subscribe(new Consumer<UserStatusBean>() {
                               @Override
                               public void accept(UserStatusBean userStatusBean) throws Exception {
                                   Logger2.info(TAG, " UserStatusBean :  " + userStatusBean);
                                   if (userStatusBean.isSuccess() && userStatusBean.getAddiction() != null) {
                                       AddictionInfo addiction = userStatusBean.getAddiction();
                                       loginInfo.setAddictionInfo(addiction);
                                       loginInfo.getCertificationInfo().clearType();
                                   }
                                   callback.onSuccess();
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger2.error(TAG, Log.getStackTraceString(throwable));
                                callback.onSuccess();
                            }
                        }
                );
    }

    /**
     * One-tap authorization: a successful result moves on to fetchUserStatus, while a failed
     * result or a network error still calls onSuccess, so a failed authorization does not block
     * the login.
     */
    final void verifyAsyncAuthorize(final GameLoginInfo loginInfo, final InterceptCallback callback) {
        KwaiHttp.ins().getService(CertificationApi.class).asyncAuthorize(System.currentTimeMillis())
                .doOnSubscribe(new Consumer<Disposable>() {
                               @Override
                               public void accept(Disposable disposable) throws Exception {
                                   KwaiHttp.ins().addCookie("/game/certificate/asyncAuthorize",
                                           "game_token", loginInfo.getGameToken());
                                   KwaiHttp.ins().addCookie("/game/certificate/asyncAuthorize",
                                           "game_id", loginInfo.getGameId());
                               }
                           }
                )
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        KwaiHttp.ins().removeCookie("/game/certificate/asyncAuthorize",
                                "game_token");
                        KwaiHttp.ins().removeCookie("/game/certificate/asyncAuthorize",
                                "game_id");
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<VerifyResult>() {
                               @Override
                               public void accept(VerifyResult verifyResult) throws Exception {
                                   Logger2.info("LoginCertificationInter", " result : " + verifyResult.getResult());
                                   if (verifyResult.isSuccess()) {
                                       fetchUserStatus(loginInfo, callback);
                                   } else {
                                       callback.onSuccess();
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger2.info("LoginCertificationInter", " result : " + throwable.getMessage());
                                callback.onSuccess();
                            }
                        }
                );
    }

    @Override
    public void intercept(final GameLoginInfo loginInfo, final InterceptCallback callback) {
        Logger2.info("LoginCertificationInter", "loginGameToken.getCertificationInfo() : " + loginInfo.getCertificationInfo());
        // Missing certification info is the one case that fails outright, with code -100300101 and
        // a message; any type not matched below passes through with onSuccess.
        if (loginInfo.getCertificationInfo() == null) {
            callback.onFail(-100300101, "未获取到实名信息");
            return;
        }

        // Types are tested in the order one, two, three; type one opens the certification page
        // with the server's report type as its show type.
        if (loginInfo.getCertificationInfo().isTypeOne()) {
            showCertificationView(loginInfo, callback,
                    loginInfo.getCertificationInfo().getReportType());
        } else if (loginInfo.getCertificationInfo().isTypeTwo()) {
            showNoticeDialog(loginInfo, callback);
        } else if (loginInfo.getCertificationInfo().isTypeThree()) {
            showSecondAuthDialog(loginInfo, callback);
        } else {
            callback.onSuccess();
        }
    }

    /**
     * Opens the certification page through CertificationManager with the title, the show type and,
     * except for show type 7, the server message in the bundle. The router's JSON response is
     * parsed on the main thread: success refreshes the user status, and failure ends the chain
     * with code -100300101.
     */
    final void showCertificationView(final GameLoginInfo loginInfo, final InterceptCallback callback, int showType) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_title", loginInfo.getCertificationInfo().getTitle());
        bundle.putInt("extra_show_type", showType);
        if (showType != 7) {
            bundle.putString("extra_message", loginInfo.getCertificationInfo().getMessage());
        }

        Logger2.info("LoginCertificationInter", " begin to showCertificationView ");

        KwaiHttp.ins().addCookie("/game/certificate/verify", "game_token", loginInfo.getGameToken());
        KwaiHttp.ins().addCookie("/game/certificate/verify", "game_id", loginInfo.getGameId());
        CertificationManager.getInstance().route(bundle, new KwaiRouter.RouterResponse() {
            @Override
            public void handleResponse(final String response) {
                KwaiUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        KwaiRouterResult result = KwaiRouterResult.fromGson(response);
                        Logger2.info(TAG, " result:" + result);
                        if (result.isSuccess()) {
                            fetchUserStatus(loginInfo, callback);
                            // This runs right after the asynchronous fetch is started, so
                            // UserInfoIntercept, if it runs after this step, finds no user and
                            // queries it again.
                            loginInfo.setUser(null);
                        } else {
                            callback.onFail(-100300101, "");
                        }
                    }
                });
                // The verify cookies are removed as soon as the router answers, while the parsing
                // runs later on the main thread; fetchUserStatus sets its own cookies on another
                // path.
                KwaiHttp.ins().removeCookie("/game/certificate/verify", "game_token");
                KwaiHttp.ins().removeCookie("/game/certificate/verify", "game_id");
            }
        });
    }

    private static final String TAG = "LoginCertificationInter";
}

/*
 * Keeps one shared instance that fetches or authorises live-stream credentials over HTTP and hands
 * them to a single listener. fetchLiveToken asks the server for a token with the game's ids and
 * caches a successful reply. On a reply without success it starts authorisation again through
 * KwaiSdk.liveAuth instead of notifying the listener. authLive posts a login code and passes the
 * returned live info to the listener without caching it. The cache is cleared on every login
 * success and logout, and both requests show a loading view until their result or error arrives.
 */
package com.kwai.sdk.gamelive.auth;

import android.app.Activity;

import com.kwai.common.live.LiveInfo;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.KwaiSdkEnvHelper;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.view.LoadingView;
import com.kwai.sdk.subbus.account.login.bean.LoginRequestInfo;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;

import io.reactivex.functions.Consumer;

public class LiveAuthManager {

    /**
     * volatile so the double-checked getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile LiveAuthManager instance;
    /**
     * Loading view of the latest request; each request replaces it and removes it in both its
     * result and error handlers.
     */
    private LoadingView loadingView;
    private LiveAuthListener listener;
    /**
     * Last successful token reply; null until fetchLiveToken succeeds and again after any login
     * change or new fetch.
     */
    private LiveAuthResponse response;

    /**
     * Clearing on both login and logout keeps one account's live credentials from serving another.
     */
    private LiveAuthManager() {
        KwaiSdk.addLoginStatusListener(new ILoginStatusChangeListener.LoginStatusChangeListenerImpl() {
            @Override
            public void onLoginSucceed() {
                response = null;
            }

            @Override
            public void onLogout() {
                response = null;
            }
        });
    }

    /**
     * Null tells startLive that a token must be fetched first.
     */
    public LiveInfo getLiveInfo() {
        return response != null ? response.getLiveInfo() : null;
    }

    public static LiveAuthManager getInstance() {
        if (instance == null) {
            synchronized (LiveAuthManager.class) {
                if (instance == null) {
                    instance = new LiveAuthManager();
                }
            }
        }
        return instance;
    }

    public void setListener(LiveAuthListener listener) {
        this.listener = listener;
    }

    public void fetchLiveToken(Activity activity) {
        // Cleared before the request, so a failed or rejected fetch leaves no earlier credentials
        // behind.
        response = null;
        loadingView = LoadingView.show(activity, false);
        // A set root property selects UrlConfig's URL; otherwise the production or test host is
        // chosen by environment, and the result is sent as a header.
        String baseUrl = System.getProperty(UrlConfig.ROOT_PROPERTY) != null ? UrlConfig.getBaseUrl()
                : KwaiSdkEnvHelper.isProduction() ? "https://live-api.example" : "https://live-api-test.example";
        KwaiHttp.ins().getService(LiveTokenService.class)
                .fetchToken(baseUrl, KwaiSdk.getAppId(), KwaiSdk.getGameId(), KwaiSdk.getGameToken())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<LiveAuthResponse>() {
                    @Override
                    public void accept(LiveAuthResponse response) throws Exception {
                        loadingView.removeSelf();
                        if (response != null && response.isSuccess()) {
                            LiveAuthManager.this.response = response;
                            if (listener != null) {
                                // The reply is cached in the field above and passed to the
                                // listener.
                                listener.onLiveInfo(response.getLiveInfo());
                            }
                        } else {
                            // Any reply without result code 1 restarts authorisation rather than
                            // calling the listener, so a waiting startLive continues only through
                            // that flow.
                            KwaiSdk.liveAuth();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadingView.removeSelf();
                        if (listener != null) {
                            // Network and parse errors reach the listener only as the exception
                            // message, which can be null.
                            listener.onError(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends the code in the body with the channel as platform; the reply is not stored in the
     * cache, so the listener alone decides what to do with it.
     */
    public void authLive(Activity activity, String token) {
        loadingView = LoadingView.show(activity, false);
        String baseUrl = System.getProperty(UrlConfig.ROOT_PROPERTY) != null ? UrlConfig.getBaseUrl()
                : KwaiSdkEnvHelper.isProduction() ? "https://live-api.example" : "https://live-api-test.example";
        LiveTokenService service = KwaiHttp.ins().getService(LiveTokenService.class);
        service.authorize(baseUrl, KwaiSdk.getAppId(), KwaiSdk.getGameId(), KwaiSdk.getGameToken(), KwaiSdk.getChannel(),
                new LoginRequestInfo(token))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<LiveAuthResponse>() {
                    @Override
                    public void accept(LiveAuthResponse response) throws Exception {
                        loadingView.removeSelf();
                        if (listener != null) {
                            listener.onLiveInfo(response.getLiveInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadingView.removeSelf();
                        if (listener != null) {
                            listener.onError(throwable.getMessage());
                        }
                    }
                });
    }
}

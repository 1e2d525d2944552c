/*
 * Gets an authorization code through an in-app H5 page and turns it into a login. When a current
 * activity is still running, doExecute builds a Bundle holding the login page URL, request code
 * 1000, an optional cookie and a ResultReceiver, then adds a KwaiH5LoginView frame on the main
 * thread. The receiver runs on the main looper. It parses the page's result as a URI, takes its
 * code query parameter and passes it to handleAuthCode, which either forwards the code to the
 * IGameLive plugin or starts a TokenLoginRequest. A missing result, or any other result code,
 * fails the request.
 */
package com.kwai.sdk.subbus.account.login.request;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.FrameViewContainer;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.LoginTypeChooser;
import com.kwai.sdk.subbus.account.login.listeners.LoginListener;
import com.kwai.sdk.subbus.account.login.view.KwaiH5LoginView;
import com.kwai.sdk.subbus.gamelive.IGameLive;

public class H5OauthLoginRequest extends BaseLoginRequest {

    /**
     * Must be non-null, because doExecute calls isEmpty on it. An empty string opens the page
     * without the cookie and without the authorization flag.
     */
    private final String cookie;
    /**
     * Passed on as the loginType of the TokenLoginRequest started from handleAuthCode.
     */
    private final int requestCode;
    /**
     * Makes the ResultReceiver callbacks run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public H5OauthLoginRequest(long seq, int requestCode, String cookie, LoginListener listenerRef) {
        super(seq, listenerRef);
        this.cookie = cookie;
        this.requestCode = requestCode;
    }

    public H5OauthLoginRequest(long seq, int requestCode, String cookie) {
        super(seq);
        this.cookie = cookie;
        this.requestCode = requestCode;
    }

    @Override
    protected void doExecute(final long requestSeq) {
        Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();

        //保证以下代码在activity处于前台时才能执行
        if (activity != null && !activity.isFinishing()) {

            Bundle bundle = new Bundle();
            final String scope = KwaiLoginManager.getInstance().getLoginScope();
            // When LoginTypeChooser reports the live login type, the page is built for "live"
            // instead of the manager's scope.
            bundle.putString("extra_url", UrlConfig.getLoginH5Url(LoginTypeChooser.isKwaiLoginType() ? "live" : scope));
            bundle.putInt("extra_request_code", 1000);
            if (!cookie.isEmpty()) {
                bundle.putString("extra_cookie", cookie);
                bundle.putBoolean("extra_is_authorization_h5_page", true);
            }
            bundle.putParcelable("key_result_receiver", new ResultReceiver(mainHandler) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    Logger2.debug("GameH5OauthLoginRequest", "setResult to resultCode : " + resultCode);
                    // Any result code other than RESULT_OK fails with -10004; RESULT_OK without a
                    // result string fails with -10002.
                    if (resultCode == Activity.RESULT_OK) {
                        String result = resultData.getString("result");
                        if (TextUtils.isEmpty(result)) {
                            fail(-10002);
                        } else {
                            Uri resultUri = Uri.parse(result);
                            String code = resultUri.getQueryParameter("code");
                            // Only whether the code is empty gets logged, never the code itself.
                            Logger2.debug("GameH5OauthLoginRequest", "setResult to code : " + (TextUtils.isEmpty(code) ? "empty" : "***"));
                            resultUri.getQueryParameter("STATE");
                            handleAuthCode(code);
                        }
                    } else {
                        fail(-10004);
                    }
                }
            });

            KwaiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    FrameView h5View = new KwaiH5LoginView(activity, bundle);
                    h5View.setRequest(1000);
                    FrameViewContainer.getCurrent().addFrame(ActivityLifecycleManager.getInstance().getCurrentActivity(), h5View);
                }
            });
        } else {
            Logger2.debug("GameH5OauthLoginRequest", "reqeust H5View in backgroud");
            fail(-10002);
        }
    }

    public void fail(int errorCode) {
        notifyFailure(errorCode);
    }

    /**
     * 拿到authcode后的处理
     */
    public void handleAuthCode(String authCode) {
        // For the live login type, the listener is told the login has finished and the code goes
        // to the IGameLive plugin; this branch sends no success or failure notice of its own.
        if (LoginTypeChooser.isKwaiLoginType()) {
            if (null != super.listenerRef && null != super.listenerRef.get()) {
                super.listenerRef.get().onLoginFinish(false);
            }

            PluginManager.getPlugin(IGameLive.class).onAuthSuccess(authCode);
        } else {
            if (null != super.listenerRef && null != super.listenerRef.get()) {
                // The listener is handed on only while listenerRef still yields one; otherwise the
                // token request runs without it.
                new TokenLoginRequest(requestId, requestCode, authCode, super.listenerRef.get()).execute();
            } else {
                new TokenLoginRequest(requestId, requestCode, authCode).execute();
            }
        }
    }
}

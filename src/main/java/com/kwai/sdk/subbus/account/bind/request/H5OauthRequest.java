/*
 * Opens the H5 authorization page as a frame in the current activity and turns its result into
 * OauthCallback calls. start first checks for a usable activity. It then builds the page extras
 * (URL from the login scope, request code 1000, optional cookie) and attaches a ResultReceiver
 * bound to the main looper. The frame is added on the main thread. The receiver maps a non-OK
 * result or an empty result string to oauthFail(-10002), and otherwise passes the URL's code query
 * parameter to oauthSuccess.
 */
package com.kwai.sdk.subbus.account.bind.request;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.FrameViewContainer;
import com.kwai.sdk.subbus.account.bind.callback.OauthCallback;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.view.KwaiH5LoginView;

import java.lang.ref.WeakReference;

public class H5OauthRequest {

    /**
     * Bound to the main looper, so onReceiveResult runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final WeakReference<OauthCallback> callbackRef;

    // Keeps the callback alive while the page can still report a result.
    private final OauthCallback callback;

    private final String cookie;

    public H5OauthRequest(String cookie, OauthCallback callback) {
        this.cookie = cookie;
        this.callback = callback;
        this.callbackRef = new WeakReference<>(callback);
    }

    public void start() {
        final Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        // With no activity, or one that is finishing, no page can be shown, so the request fails
        // at once with -10002.
        if (activity == null || activity.isFinishing()) {
            Logger2.warn("GameH5OauthRequest", "reqeust H5View in backgroud");
            if (callbackRef.get() != null) {
                callbackRef.get().oauthFail(-10002);
            }
            return;
        }
        final Bundle bundle = new Bundle();
        final String url = UrlConfig.buildUrl(KwaiLoginManager.getInstance().getLoginScope());
        bundle.putString("extra_url", url);
        // The same request code 1000 is set on the frame view below.
        bundle.putInt("extra_request_code", 1000);
        // An empty cookie leaves out both the cookie and the authorization-page flag.
        if(!this.cookie.isEmpty()){
            bundle.putString("extra_cookie",this.cookie);
            bundle.putBoolean("extra_is_authorization_h5_page",true);
        }
        bundle.putParcelable("key_result_receiver", new ResultReceiver(mainHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                Logger2.debug("GameH5OauthRequest", "setResult to resultCode : " + resultCode);
                if (resultCode != Activity.RESULT_OK) {
                    if (callbackRef.get() != null) {
                        callbackRef.get().oauthFail(-10002);
                    }
                    return;
                }
                String result = resultData.getString("result");

                // A missing or empty result string fails with -10002, the same as a non-OK result.
                if (TextUtils.isEmpty(result)) {
                    if (callbackRef.get() != null) {
                        callbackRef.get().oauthFail(-10002);
                    }
                    return;
                }
                Uri uri = Uri.parse(result);
                // 授权码
                String code = uri.getQueryParameter("code");
                Logger2.debug("GameH5OauthRequest", "setResult to code : " + code);
                uri.getQueryParameter("STATE");
                // Uri.getQueryParameter returns null when the result has no code parameter, and
                // that null is passed to oauthSuccess as is.
                if (callbackRef.get() != null) {
                    callbackRef.get().oauthSuccess(code);
                }
            }
        });

        // The page view is built and added on the main thread, using the activity and bundle
        // captured above.
        KwaiUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameView frameView = new KwaiH5LoginView(activity, bundle);
                frameView.setRequest(1000);
                FrameViewContainer.getCurrent().addFrame(activity, frameView);
            }
        });

    }


}

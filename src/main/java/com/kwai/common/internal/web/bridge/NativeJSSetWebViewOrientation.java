/*
 * Lets page scripts switch the orientation of the Activity hosting the BaseWebView registered for
 * this object's gameId. The script's flag picks landscape (true) or portrait (false). The request
 * is made on the UI thread because bridge methods arrive on a background thread.
 */
package com.kwai.common.internal.web.bridge;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.webkit.JavascriptInterface;

import com.kwai.common.internal.web.BaseWebView;
import com.kwai.common.internal.web.JavaScriptDefaultInterface;
import com.kwai.common.utils.ThreadUtil;
import com.kwai.common.utils.ViewUtil;

/**
 * window.NativeSetOrientation.set(landscape): turns the page's activity.
 */
public class NativeJSSetWebViewOrientation extends JavaScriptDefaultInterface {

    public NativeJSSetWebViewOrientation(String url, int gameId) {
        super(url, gameId, "NativeSetOrientation", null);
    }

    @JavascriptInterface
    public void set(final boolean landscape) {
        ThreadUtil.executeUI(() -> {
            BaseWebView webView = BaseWebView.getBaseWebView(gameId);
            // Either lookup can fail: no view may be registered, or the view may not sit in an
            // Activity. Both cases leave the orientation unchanged.
            Activity activity = webView == null ? null : ViewUtil.getActivity(webView);
            if (activity != null) {
                activity.setRequestedOrientation(landscape
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
    }
}

/*
 * Lets page scripts show or hide the tool bar of the BaseWebView registered for this object's
 * gameId.
 */
package com.kwai.common.internal.web.bridge;

import android.webkit.JavascriptInterface;

import com.kwai.common.internal.web.BaseWebView;
import com.kwai.common.internal.web.JavaScriptDefaultInterface;
import com.kwai.common.utils.ThreadUtil;

/**
 * window.NativeHideToolbar.hide(bool): hides or shows the page's tool bar.
 */
public class NativeJSHideToolbar extends JavaScriptDefaultInterface {

    public NativeJSHideToolbar(String url, int gameId) {
        super(url, gameId, "NativeHideToolbar", null);
    }

    @JavascriptInterface
    public void hide(final boolean hide) {
        ThreadUtil.executeUI(() -> {
            // Looked up on the UI thread at call time. If no view is registered for the gameId,
            // the call is dropped.
            BaseWebView webView = BaseWebView.getBaseWebView(gameId);
            if (webView != null) {
                // The flag is inverted: hide(true) makes the tool bar invisible and hide(false)
                // makes it visible.
                webView.setToolbarVisible(!hide);
            }
        });
    }
}

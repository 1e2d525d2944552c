/*
 * Exposes a close() method to page scripts under the name NativeCloseWebView. A call closes
 * through the WebViewToGameManager registered for this object's gameId. Only when no manager is
 * registered does it finish the Activity passed in at construction.
 */
package com.kwai.common.internal.web.bridge;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.kwai.common.internal.web.JavaScriptDefaultInterface;
import com.kwai.common.internal.web.WebViewToGameManager;
import com.kwai.common.utils.ThreadUtil;

/**
 * window.NativeCloseWebView.close(): closes the game's page.
 */
public class NativeJSCloseWebView extends JavaScriptDefaultInterface {
    /**
     * Used only as the fallback in close(). If it is not an Activity, a close with no manager does
     * nothing.
     */
    private final Context context;

    public NativeJSCloseWebView(Context context, String url, int gameId) {
        super(url, gameId, "NativeCloseWebView", null);
        this.context = context;
    }

    @JavascriptInterface
    public void close() {
        // Methods marked @JavascriptInterface run on a WebView background thread, so the work is
        // posted to the UI thread.
        ThreadUtil.executeUI(() -> {
            // Looked up at call time, so a manager registered after construction is still found.
            WebViewToGameManager manager = WebViewToGameManager.getGameManager(gameId);
            if (manager != null) {
                manager.close();
            } else if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
    }
}

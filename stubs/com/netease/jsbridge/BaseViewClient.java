// Stand-in for the NetEase jsbridge library's BaseViewClient: the WebViewClient of a BridgeWebView,
// handing each URL the page navigates to to shouldOverrideUrl.
package com.netease.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BaseViewClient extends WebViewClient {
    protected final BridgeWebView mWebView;

    public BaseViewClient(BridgeWebView webView) {
        mWebView = webView;
    }

    /** True when the URL was handled and the page is not to load it. */
    public boolean shouldOverrideUrl(String url) {
        return false;
    }

    /** Whether the client shows its own loading state while a page loads. */
    public boolean isCustomLoadingEnabled(WebView view) {
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return shouldOverrideUrl(url) || super.shouldOverrideUrlLoading(view, url);
    }
}

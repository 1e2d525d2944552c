/*
 * Returning true from shouldOverrideUrlLoading takes the load away from the sdk page, following
 * WebViewClient's contract.
 */
package com.kwai.common.internal.web;

import android.webkit.WebView;

/**
 * Lets the host see and take over url loads in the sdk's pages.
 */
public interface IWebViewClientProxy {
    boolean shouldOverrideUrlLoading(WebView view, String url);
}

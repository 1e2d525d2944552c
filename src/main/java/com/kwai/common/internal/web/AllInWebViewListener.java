/*
 * Callbacks a game receives for its pages. The main listener of an AllInWebViewClient gets the
 * load, share, request, settings and close events. A listener registered with addBridge gets the
 * page's calls to that bridge through onJSBridgeCall.
 */
package com.kwai.common.internal.web;

import android.webkit.WebSettings;

import com.kwai.common.internal.web.model.AllInWebViewShareOption;

/**
 * 游戏网页回调: page load, share clicks, request filtering, settings, close; and, for a named
 * bridge, the page's calls to it.
 */
public interface AllInWebViewListener {

    void didStartLoad(AllInWebViewClient client);

    void didFinishLoad(AllInWebViewClient client);

    void didClickWebViewShareOption(AllInWebViewClient client, AllInWebViewShareOption shareOption);

    boolean shouldDenyRequest(AllInWebViewClient client, String url);

    void initWebSetting(AllInWebViewClient client, WebSettings webSettings);

    void onDestroy();

    /**
     * The page called the bridge this listener is registered under; the return goes back to the
     * page.
     */
    String onJSBridgeCall(String url, String data);
}

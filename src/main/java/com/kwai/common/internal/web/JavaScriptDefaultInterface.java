/*
 * Added to a page as window.<bridgeName>. Its call method is exposed to script and passes the
 * string, together with the url given at creation, to the listener.
 */
package com.kwai.common.internal.web;

import android.webkit.JavascriptInterface;

/**
 * A game bridge object in the page (window.<bridgeName>); call(data) reaches the game's listener.
 */
public class JavaScriptDefaultInterface {
    public final String url;
    public final int gameId;
    public final String bridgeName;
    public final AllInWebViewListener listener;

    public JavaScriptDefaultInterface(String url, int gameId, String bridgeName, AllInWebViewListener listener) {
        this.url = url;
        this.gameId = gameId;
        this.bridgeName = bridgeName;
        this.listener = listener;
    }

    public String getBridgeName() {
        return bridgeName;
    }

    @JavascriptInterface
    public String call(String data) {
        return listener == null ? null : listener.onJSBridgeCall(url, data);
    }
}

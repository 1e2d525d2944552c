/*
 * Gives a game a handle for opening pages. It keeps the activity, the config, the main listener
 * and a map of named bridges, and in its constructor builds a WebViewToGameManager from itself.
 * openUrl, close and destroy are passed straight to that manager, which can reach the config,
 * listener and bridges through the client.
 */
package com.kwai.common.internal.web;

import android.app.Activity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 游戏网页客户端: what the game opens pages with; the listener, the named bridges pages may call,
 * and the schemes handed on to other apps.
 */
public class AllInWebViewClient {
    /**
     * Url schemes of the game's own that pages may open (beyond kwai, weixin and ksnebula).
     */
    public static Set<String> sGameSchemes = new HashSet<>();

    public final Activity activity;
    public final AllInWebViewConfig config;
    public final AllInWebViewListener webViewListener;
    /**
     * Keyed by bridge name; adding the same name again replaces the earlier listener.
     */
    public final Map<String, AllInWebViewListener> bridgeMap = new HashMap<>();
    public final WebViewToGameManager manager;

    public AllInWebViewClient(Activity activity, AllInWebViewConfig config, AllInWebViewListener webViewListener) {
        this.activity = activity;
        this.config = config;
        this.webViewListener = webViewListener;
        // The client is handed over from inside its constructor. The fields above and bridgeMap
        // are already set by then, because field initializers run before the constructor body.
        this.manager = new WebViewToGameManager(this);
    }

    /**
     * Pages reach the listener as window.<name>.
     */
    public void addBridge(String name, AllInWebViewListener listener) {
        bridgeMap.put(name, listener);
    }

    public void openUrl(String url) {
        manager.openUrl(url);
    }

    public void close() {
        manager.close();
    }

    public void destroy() {
        manager.destroy();
    }
}

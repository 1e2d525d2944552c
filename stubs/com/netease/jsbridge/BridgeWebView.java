// Stand-in for the NetEase jsbridge library's BridgeWebView: a WebView whose page calls the Java
// handlers registered by name through window.JsBridge.callHandler(name, data, callbackName), the
// answer going to the page's function callbackName; callJs calls a function of the page.
package com.netease.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageBridge(), "JsBridge");
    }

    public void registerJsHandler(String name, BridgeHandler handler) {
        mHandlers.put(name, handler);
    }

    /** Calls the page's function name with data; callback gets what it returns. */
    public void callJs(String name, String data, final JsCallback callback) {
        evaluateJavascript(name + "(" + JSONObject.quote(data) + ")", value -> {
            if (callback != null) {
                callback.onCallback(value);
            }
        });
    }

    private class PageBridge {
        @JavascriptInterface
        public void callHandler(final String name, final String data, final String callbackName) {
            post(() -> {
                BridgeHandler handler = mHandlers.get(name);
                if (handler != null) {
                    handler.handler(data, response -> {
                        if (callbackName != null && !callbackName.isEmpty()) {
                            evaluateJavascript(callbackName + "(" + JSONObject.quote(response) + ")", null);
                        }
                    });
                }
            });
        }
    }
}

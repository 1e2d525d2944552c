/*
 * Base class for a JS bridge handler: subclasses supply a command and handle a message, and may
 * override the empty finish, activity-result and permission hooks. evaluateJavascript is a shared
 * helper that calls a named JavaScript function with one JSON argument on the UI thread.
 */
package com.kwai.common.internal.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.kwai.common.utils.ThreadUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class BaseJSBridge {

    public abstract String getBridgeCommand();
    public abstract void executeIFrameJS(BaseWebView webView, String message);
    public void onFinish() {
       
    }
    public void onActivityResult(WebView webView, Context context, int requestCode, int resultCode, Intent data) {

    }
    public void onRequestPermissionsResult(WebView webView, Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Example: jsName "cb" with arg {"a":1} produces javascript:cb({"a":1}); arg must be non-null.
     */
    public static void evaluateJavascript(final WeakReference<WebView> webViewWR, final String jsName, final JSONObject arg,
                                          final ValueCallback<String> resultCallback) {
        if (webViewWR == null || webViewWR.get() == null) {
            return;
        }
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because the WebView may be collected between
                // posting and running.
                if (webViewWR == null || webViewWR.get() == null) {
                    return;
                }
                // Before KitKat only loadUrl is available, so resultCallback is never invoked on
                // those versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webViewWR.get().evaluateJavascript("javascript:" + jsName + "(" + arg.toString() + ")", resultCallback);
                } else {
                    webViewWR.get().loadUrl("javascript:" + jsName + "(" + arg.toString() + ");");
                }
            }
        });

    }
}

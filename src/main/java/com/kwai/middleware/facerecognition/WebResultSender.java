/*
 * Serialises a result with Gson, runs the page's bridge callback format with it in the WebView and
 * logs the send; a null view or callback makes the call a silent no-op.
 */
package com.kwai.middleware.facerecognition;

import android.webkit.WebView;

import com.kwai.yoda.constants.Constant;
import com.kwai.yoda.util.GsonUtil;
import com.kwai.yoda.util.StringUtil;

/**
 * Hands a result to the page's bridge callback, as JSON.
 */
public class WebResultSender {

    public static void send(WebView webView, String callback, Object result) {
        if (webView == null || callback == null) {
            return;
        }
        webView.evaluateJavascript(StringUtil.format(Constant.BRIDGE_JAVASCRIPT_CALLBACK_FORMAT,
                callback, GsonUtil.toJson(result)), null);
        FaceLogger.log("send result to " + callback);
    }
}

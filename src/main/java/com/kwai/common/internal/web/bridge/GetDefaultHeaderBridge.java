/*
 * Hands the SDK's default HTTP request headers to a page that asks for them through a bridge url.
 * getBridgeCommand names the command this handler answers. executeIFrameJS takes the callback name
 * from the url's query, reads the headers from a new KwaiHttpRequest, wraps them in a JSONObject
 * and passes them to the inherited evaluateJavascript with a weak reference to the page.
 */
package com.kwai.common.internal.web.bridge;

import android.net.Uri;
import android.text.TextUtils;

import com.kwai.common.internal.web.BaseJSBridge;
import com.kwai.common.internal.web.BaseWebView;
import com.kwai.common.internal.net.KwaiHttpRequest;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

/**
 * jsbridge://getDefaultHeader?callback=fn: calls fn with the sdk's default request headers.
 */
public class GetDefaultHeaderBridge extends BaseJSBridge {
  private static final String COMMAND = "getDefaultHeader";

  @Override public String getBridgeCommand() {
    return COMMAND;
  }

  @Override public void executeIFrameJS(BaseWebView webView, String url) {
    String callback = Uri.parse(url).getQueryParameter("callback");
    // With no callback name or no live WebView there is nothing to answer, so the page gets no
    // call at all.
    if (TextUtils.isEmpty(callback) || webView.getWebView() == null) {
      return;
    }
    // Each header becomes a string member of the JSON object passed to the callback.
    Map<String, String> headers = new KwaiHttpRequest().getDefaultHeaders();
    evaluateJavascript(new WeakReference<>(webView.getWebView()), callback, new JSONObject(headers), null);
  }
}

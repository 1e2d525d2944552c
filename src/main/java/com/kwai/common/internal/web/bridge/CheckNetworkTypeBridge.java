/*
 * Handles the checkNetworkType jsbridge command. It reads the callback name from the url's query
 * and calls that page function with the network type from NetworkUtil. Nothing is sent when the
 * callback is missing or empty, when the web view is gone, or when building the JSON fails.
 */
package com.kwai.common.internal.web.bridge;

import android.net.Uri;
import android.text.TextUtils;

import com.kwai.common.internal.web.BaseJSBridge;
import com.kwai.common.internal.web.BaseWebView;
import com.kwai.common.utils.NetworkUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * jsbridge://checkNetworkType?callback=fn: calls fn({"type": "wifi"|"4g"|...|"none"}).
 */
public class CheckNetworkTypeBridge extends BaseJSBridge {
  private static final String COMMAND = "checkNetworkType";

  @Override public String getBridgeCommand() {
    return COMMAND;
  }

  @Override public void executeIFrameJS(BaseWebView webView, String url) {
    String callback = Uri.parse(url).getQueryParameter("callback");
    // Without a callback the page cannot receive an answer, so the network type is not even read.
    if (TextUtils.isEmpty(callback) || webView.getWebView() == null) {
      return;
    }
    JSONObject result = new JSONObject();
    try {
      result.put("type", NetworkUtil.getNetType(webView.getContext()));
    } catch (JSONException e) {
      return;
    }
    // No native callback is passed; the page gets the result only through its own function.
    evaluateJavascript(new WeakReference<>(webView.getWebView()), callback, result, null);
  }
}

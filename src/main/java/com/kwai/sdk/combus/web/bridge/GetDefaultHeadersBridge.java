/*
 * Gives the page the HTTP headers that KwaiHttp sends by default, copied into a flat JSON object
 * and passed to the URL's "callback" function.
 */
package com.kwai.sdk.combus.web.bridge;

import android.net.Uri;
import android.webkit.WebView;

import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.web.BaseWebView;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public class GetDefaultHeadersBridge extends JsBridge {
  @Override
  public void handle(BaseWebView view, String url) {
    WeakReference<WebView> webViewRef = new WeakReference<>(view.getWebView ());
    JSONObject json = new JSONObject();
    try {
      Map<String, String> headers = KwaiHttp.getDefaultHeaders();
      // Each header becomes one string field. If anything throws, the error is logged and the page
      // gets no callback at all.
      for (Map.Entry<String, String> entry : headers.entrySet()) {
        json.put(entry.getKey(), entry.getValue());
      }
      Uri uri = Uri.parse(url);
      callJs(webViewRef, uri.getQueryParameter("callback"), json, null);
    } catch (Exception e) {
      Logger2.e ("GetDefaultHeaderBridge", e.getMessage ());
    }
  }

  @Override
  public String getName() {
    return "getDefaultHeaders";
  }
}

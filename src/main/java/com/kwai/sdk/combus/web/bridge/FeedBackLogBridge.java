/*
 * Starts a log-feedback upload. It first tells the page's "callback" function that work has begun,
 * with result 2. It then queues a FeedBackLogTask on a background thread, which uploads and
 * reports the final result through the same callback.
 */
package com.kwai.sdk.combus.web.bridge;

import android.net.Uri;
import android.webkit.WebView;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.web.BaseWebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class FeedBackLogBridge extends JsBridge {
  @Override
  public void handle(BaseWebView view, String url) {
    final Uri uri = Uri.parse(url);
    final WeakReference<WebView> webViewRef = new WeakReference<>(view.getWebView ());
    try {
      JSONObject json = new JSONObject ();
      json.put("result", 2);
      callJs(webViewRef, uri.getQueryParameter("callback"), json, null);
    } catch (Exception e) {
      Logger2.e ("FeedBackLogBridge", e.getMessage ());
    }

    // The task is queued even if the first reply failed to build.
    GlobalData2.runOnBackground(new FeedBackLogTask(this, webViewRef, uri));
  }

  @Override
  public String getName() {
    return "feedbackLog";
  }
}

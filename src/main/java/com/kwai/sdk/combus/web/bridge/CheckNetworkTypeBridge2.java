/*
 * Answers the page's network-type query with one integer, mapped from NetworkUtils2's active
 * network type and passed to the URL's "callback" function.
 */
package com.kwai.sdk.combus.web.bridge;

import android.net.Uri;
import android.webkit.WebView;

import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.NetworkUtils2;
import com.kwai.sdk.combus.web.BaseWebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CheckNetworkTypeBridge2 extends JsBridge {
  @Override public void handle (BaseWebView view, String url) {
    try {
      JSONObject json = new JSONObject ();
      int networkType = NetworkUtils2.getActiveNetworkType ();

      // Mapping, traced: any value of zero or below gives 1, exactly 1 gives 3, and every other
      // positive value (for example 2 or 7) gives 2.
      int type;
      if (networkType <= 0) {
        type = 1;
      } else if (1 == networkType) {
        type = 3;
      } else {
        type = 2;
      }

      json.put("type", type);

      Uri uri = Uri.parse(url);
      callJs(new WeakReference<WebView>(view.getWebView ()), uri.getQueryParameter("callback"), json, null);
    } catch (Exception e) {
      Logger2.e ("CheckNetworkTypeBridge", e.getMessage ());
    }
  }

  @Override
  public String getName() {
    return "checkNetworkType";
  }
}

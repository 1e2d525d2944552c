/*
 * Returns the current account uid from AccountManager to the page's "callback" function, as a JSON
 * field named uid.
 */
package com.kwai.sdk.combus.web.bridge;

import android.net.Uri;
import android.webkit.WebView;

import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.web.BaseWebView;
import com.kwai.sdk.subbus.account.AccountManager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class GetGameUidBridge extends JsBridge {
  @Override public void handle (BaseWebView view, String url) {
    try {
      JSONObject json = new JSONObject();
      json.put("uid", AccountManager.getInstance ().getUid ());

      Uri uri = Uri.parse(url);

      callJs(new WeakReference<WebView>(view.getWebView ()), uri.getQueryParameter("callback"), json, null);
    } catch (Exception e) {
      // Any failure, including a JSON error, is only logged, and the page receives no reply.
      Logger2.e ("GetGameUIDBridge", e.getMessage ());
    }
  }

  @Override
  public String getName() {
    return "getGameUid";
  }
}

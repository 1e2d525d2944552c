/*
 * Handles the page's account-binding request. It starts a BindRequest tagged "H5". When the bind
 * finishes, it syncs cookies for the WebView's current URL and answers the JavaScript function
 * named in the URL's "callback" parameter. The bindCallback field also serves as the in-flight
 * flag, so only one bind runs at a time.
 */
package com.kwai.sdk.combus.web.bridge;

import android.net.Uri;
import android.webkit.WebView;

import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.web.BaseWebView;
import com.kwai.sdk.combus.web.JsBridgeProxyManager;
import com.kwai.sdk.subbus.account.bind.callback.BindCallback;
import com.kwai.sdk.subbus.account.bind.request.BindRequest;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AccountManagerBridge extends JsBridge {
  private BindCallback bindCallback;
  private BindRequest bindRequest;

  @Override
  public void handle(final BaseWebView view, String url) {
    Logger2.i("accountManager", "url : " + url);

    final Uri uri = Uri.parse(url);
    // A second request that arrives while a bind is still pending is logged and dropped, and that
    // page call never receives a callback.
    if (bindCallback != null) {
      Logger2.e("accountManager", "mBindAccountListener != null");
      return;
    }

    bindCallback = new BindCallback() {
      @Override
      public void onSuccess() {
        // Cleared first in both outcomes so that the next handle call can start a new bind.
        bindCallback = null;
        // Runs before the JavaScript reply is queued, in both the success and the failure path.
        JsBridgeProxyManager.syncCookies(view.getWebView().getUrl(), true);

        WeakReference<WebView> reference = new WeakReference<>(view.getWebView());
        try {
          JSONObject json = new JSONObject();
          json.put("code", 1);
          json.put("message", "绑定成功");
          json.put("channel", 1);
          callJs(reference, uri.getQueryParameter("callback"), json, null);
        } catch (Exception e) {
          Logger2.e("accountManager", e.getMessage(), e);
        }
      }

      @Override
      public void onFail(int errorCode, String errorMsg, String errorMethod) {
        bindCallback = null;
        JsBridgeProxyManager.syncCookies(view.getWebView().getUrl(), true);
        WeakReference<WebView> reference = new WeakReference<>(view.getWebView());
        try {
          JSONObject json = new JSONObject();
          // On failure the code is sent as a string and the failing method as the channel; success
          // sends the number 1 for both.
          json.put("code", String.valueOf(errorCode));
          json.put("Message", errorMsg);
          json.put("channel", errorMethod);
          callJs(reference, uri.getQueryParameter("callback"), json, null);
        } catch (Exception e) {
          Logger2.e("accountManager", e.getMessage(), e);
        }
      }
    };

    bindRequest = new BindRequest("H5", bindCallback);
    bindRequest.start();
  }

  @Override
  public String getName() {
    return "accountManager";
  }
}

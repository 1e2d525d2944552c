/*
 * Checks whether the package named in the URL's "packageName" parameter is installed, and reports
 * the answer to the page's "callback" function.
 */
package com.kwai.sdk.combus.web.bridge;

import android.net.Uri;
import android.webkit.WebView;

import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.web.BaseWebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class IsAppInstalledBridge extends JsBridge {
  @Override public void handle (BaseWebView view, String url) {
    WeakReference<WebView> webViewRef = new WeakReference<>(view.getWebView ());
    try {
      final Uri uri = Uri.parse (url);
      String packageName = uri.getQueryParameter("packageName");
      boolean result = KwaiUtils.isPackageInstalled (view.getContext (), packageName);
      JSONObject json = new JSONObject ();
      // The flag is sent as the string "true" or "false", not as a JSON boolean.
      json.put("isInstall", String.valueOf(result));
      callJs (webViewRef, uri.getQueryParameter("callback"), json, null);
    } catch (Throwable e) {
      Logger2.e ("ISAPPINSTALL", e.getMessage ());
    }
  }

  @Override public String getName () {
    return "ISAPPINSTALL";
  }
}

/*
 * Shows the URL's "message" parameter as a toast, using the global context from GlobalData2 rather
 * than the WebView's context.
 */
package com.kwai.sdk.combus.web.bridge;

import android.net.Uri;
import android.text.TextUtils;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.web.BaseWebView;

public class ToastBridge extends JsBridge {
  @Override
  public void handle(BaseWebView view, String url) {
    Logger2.i("toast", "url : " + url);

    try {
      String message = Uri.parse(url).getQueryParameter("message");

      // An empty or missing message shows nothing.
      if (TextUtils.isEmpty(message)) return;

      ToastUtils.showToast(GlobalData2.getContext(), message);
    } catch (Exception e) {
      Logger2.e ("toast", e.getMessage ());
    }
  }

  @Override
  public String getName() {
    return "toast";
  }
}

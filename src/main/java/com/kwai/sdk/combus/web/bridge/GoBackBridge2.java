/*
 * Moves the WebView one step back in its history when there is a previous page; otherwise the
 * request is ignored.
 */
package com.kwai.sdk.combus.web.bridge;

import com.kwai.sdk.combus.web.BaseWebView;

public class GoBackBridge2 extends JsBridge {
  @Override
  public void handle(BaseWebView view, String url) {
    if (view.getWebView ().canGoBack ()) {
      view.getWebView ().goBack ();
    }
  }

  @Override
  public String getName() {
    return "goBack";
  }
}

/*
 * Closes the hosting screen on the page's request, but only when the WebView's context is an
 * Activity; otherwise nothing happens.
 */
package com.kwai.sdk.combus.web.bridge;

import android.app.Activity;

import com.kwai.sdk.combus.web.BaseWebView;

public class FinishBridge2 extends JsBridge {
  @Override
  public void handle(BaseWebView view, String url) {
    if (view.getContext() instanceof Activity) {
      ((Activity) view.getContext()).finish ();
    }
  }

  @Override
  public String getName() {
    return "finish";
  }
}

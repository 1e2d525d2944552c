/*
 * Steps a page back through its history when it has any, and otherwise removes or finishes the
 * page's container.
 */
package com.kwai.common.internal.web.bridge;

import com.kwai.common.internal.web.BaseJSBridge;
import com.kwai.common.internal.web.BaseWebView;
import com.kwai.common.utils.ThreadUtil;

/**
 * jsbridge://goBack: back in the page's history, or closes it when there is none.
 */
public class GoBackBridge extends BaseJSBridge {
  private static final String COMMAND = "goBack";

  @Override public String getBridgeCommand() {
    return COMMAND;
  }

  @Override public void executeIFrameJS(final BaseWebView webView, String url) {
    // The WebView checks and the navigation run on the UI thread, since Android WebView methods
    // must be called on the thread that owns the view.
    ThreadUtil.executeUI(() -> {
      if (webView.getWebView() != null && webView.getWebView().canGoBack()) {
        webView.getWebView().goBack();
      } else {
        // Reached both when the page has no history and when its WebView is already gone.
        webView.removeSelfOrFinish();
      }
    });
  }
}

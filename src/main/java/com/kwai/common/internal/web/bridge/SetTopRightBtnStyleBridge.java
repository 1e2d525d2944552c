/*
 * Sets the text, click action and red dot of the title bar's right button from a bridge url. The
 * query values are read on the calling thread and the title bar listener is taken from the
 * BaseWebView. The listener calls run on the UI thread, and a later tap calls the named page
 * function through evaluateJavascript.
 */
package com.kwai.common.internal.web.bridge;

import android.net.Uri;
import android.webkit.WebView;

import com.kwai.common.internal.web.BaseJSBridge;
import com.kwai.common.internal.web.BaseWebView;
import com.kwai.common.internal.web.WebViewJsBridgeProxyManager;
import com.kwai.common.utils.ThreadUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * jsbridge://setTopRightBtnStyle?text=..&clickName=fn&redDot=true: the title bar's right button
 * shows text and calls fn when tapped; an empty text hides it.
 */
public class SetTopRightBtnStyleBridge extends BaseJSBridge {
  private static final String COMMAND = "setTopRightBtnStyle";

  @Override public String getBridgeCommand() {
    return COMMAND;
  }

  @Override public void executeIFrameJS(final BaseWebView webView, String url) {
    Uri uri = Uri.parse(url);
    final String text = uri.getQueryParameter("text");
    final String clickName = uri.getQueryParameter("clickName");
    // Only the text "true", in any letter case, turns the dot on. A missing or other value turns
    // it off.
    final boolean redDot = "true".equalsIgnoreCase(uri.getQueryParameter("redDot"));
    final WebViewJsBridgeProxyManager.TitleBarListener listener = webView.getTitleBarListener();
    // A page with no title bar listener has no button to style, so the url is ignored.
    if (listener == null) {
      return;
    }
    // Held weakly so a button that outlives the page does not keep its WebView in memory.
    final WeakReference<WebView> page = new WeakReference<>(webView.getWebView());
    ThreadUtil.executeUI(() -> {
      // Every tap calls clickName with an empty JSON object as its argument.
      listener.setRightBtnText(text, v -> evaluateJavascript(page, clickName, new JSONObject(), null));
      listener.setRightRedDotVisible(redDot);
    });
  }
}

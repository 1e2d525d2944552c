/*
 * Handles the "openNativeWebview" bridge command. It takes the url query parameter and opens it in
 * a new AllInWebViewActivity, started from the web view's activity with its title bar requested.
 */
package com.kwai.common.internal.web.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kwai.common.internal.web.AllInWebViewActivity;
import com.kwai.common.internal.web.BaseJSBridge;
import com.kwai.common.internal.web.BaseWebView;
import com.kwai.common.utils.ViewUtil;

public class OpenNativeWebViewBridge extends BaseJSBridge {

  private static final String COMMAND = "openNativeWebview";

  @Override public String getBridgeCommand() {
    return COMMAND;
  }

  @Override public void executeIFrameJS(final BaseWebView webView, String url) {
    Uri uri = Uri.parse(url);
    String urlInfo = uri.getQueryParameter("url");
    // A missing or empty url parameter ends the call without starting anything.
    if (TextUtils.isEmpty(urlInfo)) {
      return;
    }

    // When no activity is found for the web view, no intent is sent.
    Activity activity = ViewUtil.getActivity(webView);
    if (activity != null) {
      Intent intent = new Intent(activity, AllInWebViewActivity.class);
      intent.putExtra("extra_need_show_title", true);
      intent.putExtra("webview_url", urlInfo);
      activity.startActivity(intent);
    }
  }
}

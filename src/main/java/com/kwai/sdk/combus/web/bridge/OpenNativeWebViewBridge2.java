/*
 * Opens the page's "url" parameter in a new KwaiWebViewActivity and shows a title bar only when
 * "hasTitle" is exactly "1".
 */
package com.kwai.sdk.combus.web.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.combus.web.BaseWebView;

public class OpenNativeWebViewBridge2 extends JsBridge {
  @Override public void handle (BaseWebView view, String url) {
    Uri uri = Uri.parse(url);
    String webUrl = uri.getQueryParameter("url");
    // Any other value, including "true" or a missing parameter, gives false.
    boolean hasTitle = "1".equals(uri.getQueryParameter("hasTitle"));

    if (TextUtils.isEmpty(webUrl)) {
      return;
    }

    // Without an Activity context nothing is started; an empty url has already returned above.
    if (view.getContext() instanceof Activity) {
      Activity activity = (Activity) view.getContext();
      Intent intent = new Intent(activity, KwaiWebViewActivity.class);
      intent.putExtra("extra_need_show_title", hasTitle);
      intent.putExtra("extra_url", webUrl);
      activity.startActivity(intent);
    }
  }

  @Override public String getName () {
    return "openNativeWebview";
  }
}

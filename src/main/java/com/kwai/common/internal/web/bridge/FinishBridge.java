/*
 * Handles the "finish" bridge command by closing the activity that hosts the web view, and does
 * nothing when ViewUtil finds no activity for it.
 */
package com.kwai.common.internal.web.bridge;

import android.app.Activity;

import com.kwai.common.internal.web.BaseJSBridge;
import com.kwai.common.internal.web.BaseWebView;
import com.kwai.common.utils.ViewUtil;

public class FinishBridge extends BaseJSBridge {

  private static final String COMMAND = "finish";

  @Override public String getBridgeCommand() {
    return COMMAND;
  }

  @Override public void executeIFrameJS(BaseWebView webView, String url) {
    if (ViewUtil.getActivity(webView) != null) {
      ((Activity) webView.getContext()).finish();
    }
  }
}

/*
 * Closes the hosting Activity, when there is one, and then asks CallbackManager to switch
 * accounts. The switch is requested even when the context is not an Activity.
 */
package com.kwai.sdk.combus.web.bridge;

import android.app.Activity;

import com.kwai.sdk.callback.CallbackManager;
import com.kwai.sdk.combus.web.BaseWebView;

public class SwitchAccountBridge extends JsBridge {
  @Override
  public void handle(BaseWebView view, String url) {
    if (view.getContext() instanceof Activity) {
      ((Activity) view.getContext()).finish();
    }
    CallbackManager.getInstance().switchAccount();
  }

  @Override
  public String getName() {
    return "switchAccount";
  }
}

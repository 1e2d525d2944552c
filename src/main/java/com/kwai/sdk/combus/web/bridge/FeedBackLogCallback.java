/*
 * Turns the log upload's outcome into a second call to the page's "callback" function, using the
 * WebView reference and request URI held by the owning FeedBackLogTask.
 */
package com.kwai.sdk.combus.web.bridge;

import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.FileUploadUtil;

import org.json.JSONObject;

class FeedBackLogCallback implements FileUploadUtil.UploadCallback {
  final FeedBackLogTask outer;

  FeedBackLogCallback(FeedBackLogTask featureLogTask) {
    this.outer = featureLogTask;
  }

  @Override
  public void onComplete(String key, String token) {
    try {
      JSONObject json = new JSONObject();
      json.put("result", 1);
      // Only the token is passed to the page as the file URL; the key is not used here.
      json.put("fileUrl", token);
      JsBridge.callJs(outer.webViewRef, outer.uri.getQueryParameter("callback"), json, null);
    } catch (Exception e) {
      Logger2.e ("FeedBackLogBridge", e.getMessage ());
    }
  }

  @Override
  public void onError(int code, String msg) {
    try {
      JSONObject json = new JSONObject();
      // On failure the result field carries the upload's own error code rather than a fixed
      // status.
      json.put("result", code);
      json.put("error_msg", msg);
      JsBridge.callJs(outer.webViewRef, outer.uri.getQueryParameter("callback"), json, null);
    } catch (Exception e) {
      Logger2.e ("FeedBackLogBridge", e.getMessage ());
    }
  }
}

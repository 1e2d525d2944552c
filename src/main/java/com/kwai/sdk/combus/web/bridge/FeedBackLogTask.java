/*
 * Background job that uploads the log file through LogReporter2 and holds the WebView reference
 * and request URI that FeedBackLogCallback needs to answer the page.
 */
package com.kwai.sdk.combus.web.bridge;

import android.net.Uri;
import android.webkit.WebView;

import com.kwai.sdk.combus.logging.LogReporter2;

import java.lang.ref.WeakReference;

class FeedBackLogTask implements Runnable {
  final WeakReference<WebView> webViewRef;
  final Uri uri;

  FeedBackLogTask(FeedBackLogBridge bridge, WeakReference<WebView> webViewRef, Uri uri) {
    this.webViewRef = webViewRef;
    this.uri = uri;
  }

  @Override
  public void run() {
    LogReporter2.uploadFile(new FeedBackLogCallback(this));
  }
}

/*
 * Base type for every page-to-native command. A subclass names itself through getName, handles the
 * full request URL, and may react to activity results or teardown. callJs is the shared way back:
 * it runs a named JavaScript function with one JSON argument on the main thread.
 */
package com.kwai.sdk.combus.web.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.web.BaseWebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class JsBridge {
  public abstract void handle ( BaseWebView view, String url ) ;

  public abstract String getName () ;

  public void onDestroy () {
  }

  public void onActivityResult (WebView view, Context context, int requestCode, int resultCode,
      Intent data) {
  }

  public static void callJs (final WeakReference<WebView> viewRef, final String function,
      final JSONObject jsonObject, final ValueCallback<String> resultCallback) {
    // A missing or already cleared reference returns before anything is posted.
    if (viewRef == null || viewRef.get() == null) {
      return;
    }
    KwaiUtils.runOnMainThread (new Runnable () {
      @Override
      public void run () {
        // Checked again on the main thread, because the WebView may be collected between posting
        // and running.
        if (viewRef != null && viewRef.get () != null) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // With function "cb" and object {"type":2} this evaluates cb({"type":2}). Below
            // KitKat, loadUrl runs the same text and resultCallback is never used.
            viewRef.get ().evaluateJavascript ("javascript:" + function + "(" + jsonObject.toString () + ")", resultCallback);
          } else {
            viewRef.get ().loadUrl ("javascript:" + function + "(" + jsonObject.toString () + ");");
          }
        }
      }
    });
  }
}

package com.kwai.yoda.helper;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.SystemClock;

import com.kwai.yoda.YodaWebView;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.util.ViewUtil;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.Queue;

public class WebviewPool {

  /**
   * The default creator wraps the context in a MutableContextWrapper, which recycle relies on:
   * only webviews whose context is such a wrapper are pooled.
   */
  public static final WebViewCreator DEFAULT_CREATOR = (activity) ->
      new YodaWebView(
          new MutableContextWrapper(ViewUtil.getFixedContext(activity))
      );

  /**
   * Creates new webviews when the pool has none to reuse.
   */
  public interface WebViewCreator {

    YodaBaseWebView create(Activity activity);
  }

  public static final class LazyHolder {

    public static final WebviewPool WEBVIEW_POOL = new WebviewPool();
  }

  public Queue<SoftReference<YodaBaseWebView>> mWebViewQueue = new LinkedList<>();

  public WebViewCreator mCreator = DEFAULT_CREATOR;

  private WebviewPool() {

  }

  /**
   * Polls one soft reference; if the GC cleared it, that entry is dropped and a new webview is
   * created instead of trying the next one.
   */
  private YodaBaseWebView acquireWebViewInternal(Activity activity) {
    Reference<YodaBaseWebView> reference = mWebViewQueue.poll();

    YodaBaseWebView webView = null;

    if (reference != null) {
      webView = reference.get();
    }

    long startTime = SystemClock.elapsedRealtime();
    // A reused webview gets its wrapper re-pointed at the activity; the cast assumes every pooled
    // webview was created with a MutableContextWrapper.
    if (webView != null) {
      ((MutableContextWrapper) webView.getContext()).setBaseContext(ViewUtil.getFixedContext(activity));
      webView.logInvokeTime(startTime);
      webView.logInitTime();
    } else {
      webView = mCreator.create(activity);
      webView.logInvokeTime(startTime);
    }

    return webView;
  }

  public static WebviewPool getInstance() {
    return LazyHolder.WEBVIEW_POOL;
  }

  /**
   * Webviews whose context is not a MutableContextWrapper are never pooled, so they cannot hold an
   * old activity past recycle.
   */
  private void recycleWebviewInternal(YodaBaseWebView webView) {
    final Context context = webView.getContext();
    if (context instanceof MutableContextWrapper) {
      MutableContextWrapper mutableContextWrapper = (MutableContextWrapper) context;

      // The base context is swapped to the application context before pooling, so the pooled view
      // holds no activity reference.
      mutableContextWrapper.setBaseContext(mutableContextWrapper.getApplicationContext());

      webView.reset();

      // Soft references let the GC reclaim idle pooled webviews under memory pressure; the queue
      // itself is not synchronized.
      mWebViewQueue.offer(new SoftReference<>(webView));
    }
  }

  /**
   * Get a webview for the activity. A pooled webview is reused when available, with its
   * context wrapper pointed at the activity; otherwise a new one is created.
   */
  public YodaBaseWebView acquireWebView(Activity activity) {
    return acquireWebViewInternal(activity);
  }

  /**
   * recycle webview, after recycle, activity reference would be replaced by application context
   */
  public void recycle(YodaBaseWebView webView) {
    recycleWebviewInternal(webView);
  }

  /**
   * set custom webview creator
   */
  public void setCreator(WebViewCreator creator) {
    mCreator = creator;
  }
}

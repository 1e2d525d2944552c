/*
 * Abstract set of page level actions a host supplies for a web view, from navigation and title bar
 * clicks to SSL errors, pull to refresh and file picking.
 */
package com.kwai.yoda.interfaces;

import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.kwai.yoda.model.ButtonParams;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.PullDownTypeParams;
import com.kwai.yoda.model.PullLoadingResultParams;

/**
 * 页面操作: open and close pages, title bar clicks, pull down, slide back and file chooser.
 */
public abstract class PageActionManager {

  public abstract void openPage(LaunchModel launchModel);

  public abstract void closePage(String closeType);

  public abstract void titleBarClicked(ButtonParams buttonParams);

  /**
   * Gets the web view, handler and error as the WebView SSL callback gives them, and returns a
   * boolean to its caller.
   */
  public abstract boolean handleReceivedSslAction(WebView webView, SslErrorHandler handler, SslError sslError);

  public abstract void setSlideBehavior(String slideBehavior);

  public abstract void setPullDownBehavior(PullDownTypeParams pullDownTypeParams);

  public abstract void stopPullLoading(PullLoadingResultParams pullLoadingResultParams);

  /**
   * Takes both a Uri array callback and a single Uri callback; fileChoosed receives the picked
   * uris as varargs.
   */
  public abstract void openFileChooser(String acceptType, boolean capture,
      ValueCallback<Uri[]> lollipopCallback, ValueCallback<Uri> callback);

  public abstract void fileChoosed(Uri... uris);
}

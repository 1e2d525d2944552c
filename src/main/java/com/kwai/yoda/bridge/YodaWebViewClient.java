/*
 * Feeds page load milestones into the web view's time record and the load logger. The error page
 * is shown only when the main frame fails, and SSL decisions are left to the page action caller.
 * Every request first tries the offline packages named in the launch model, which depend on
 * ResourceCache holding a manifest per hyId and on the files lying under the app's files
 * directory. Any miss falls back to the normal network response.
 */
package com.kwai.yoda.bridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.yoda.PageActionCallerKt;
import com.kwai.yoda.ViewComponentCallerKt;
import com.kwai.yoda.cache.ResourceCache;
import com.kwai.yoda.logger.ResultType;
import com.kwai.yoda.logger.YodaLogger;
import com.kwai.yoda.model.MainFestContentParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Page load events of a Yoda web view: time records, the error page for a failed main frame, SSL
 * errors through the page action manager, and files of offline packages served in place of the
 * network.
 */
public class YodaWebViewClient extends WebViewClient {

  public final YodaBaseWebView mWebView;

  public YodaWebViewClient(YodaBaseWebView webView) {
    mWebView = webView;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    mWebView.logTimeDataTypeEvent("did_start_load");
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // Every finish is reported as a success with status 200; failures are reported separately,
    // from onReceivedError.
    mWebView.logTimeDataTypeEvent("did_end_load");
    YodaLogger.reportWebViewLoadEvent(mWebView, ResultType.SUCCESS, 200, null);
  }

  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    super.onReceivedError(view, request, error);
    // A failed subresource, such as an image, does not replace the page with the error view.
    if (request.isForMainFrame()) {
      ViewComponentCallerKt.show404Page(mWebView);
      YodaLogger.reportWebViewLoadEvent(mWebView, ResultType.OTHER, error.getErrorCode(),
          String.valueOf(error.getDescription()));
    }
  }

  /**
   * The page action manager decides; without one the load is cancelled.
   */
  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    Boolean handled = PageActionCallerKt.handleReceivedSslAction(mWebView, handler, error);
    // A null answer counts as not handled, so the load is cancelled.
    if (handled == null || !handled) {
      handler.cancel();
    }
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    WebResourceResponse response = offlineResponse(request.getUrl());
    return response != null ? response : super.shouldInterceptRequest(view, request);
  }

  /**
   * A file of one of the page's offline packages: its manifest lists the url (without query), and
   * the file lies at files/<hyId>/<host><path>.
   */
  public WebResourceResponse offlineResponse(Uri uri) {
    if (mWebView.getLaunchModel() == null || mWebView.getLaunchModel().getHyIdSet() == null
        || uri == null || uri.getHost() == null) {
      return null;
    }
    // Query and fragment are dropped, so a url ending in ?v=2#x looks up the same key as the bare
    // url.
    String key = uri.buildUpon().clearQuery().fragment(null).build().toString();
    // Packages are tried in set order; the first that both lists the url and has the file wins.
    for (String hyId : mWebView.getLaunchModel().getHyIdSet()) {
      Map<String, MainFestContentParam> manifest = ResourceCache.getResourceCacheMap().get(hyId);
      MainFestContentParam param = manifest == null ? null : manifest.get(key);
      if (param == null) {
        continue;
      }
      // For example, hyId "p", host "h" and path "/js/a.js" give files/p/h/js/a.js.
      File file = new File(Azeroth.get().getContext().getFilesDir(),
          hyId + File.separator + uri.getHost() + uri.getPath());
      if (!file.isFile()) {
        continue;
      }
      try {
        // Only the mime part of a type such as "text/css; charset=utf-8" is kept; a missing type
        // defaults to text/html and a missing encoding to utf-8.
        String mimeType = param.mContentType == null ? "text/html" : param.mContentType.split(";")[0];
        WebResourceResponse response = new WebResourceResponse(mimeType,
            param.mContentEncoding == null ? "utf-8" : param.mContentEncoding, new FileInputStream(file));
        // A zero or negative status keeps the response's default status.
        if (param.mStatus > 0) {
          response.setStatusCodeAndReasonPhrase(param.mStatus, "OK");
        }
        if (param.mHeaderMap != null) {
          response.setResponseHeaders(param.mHeaderMap);
        }
        return response;
      } catch (IOException e) {
        // An unreadable file ends the search rather than trying the next package.
        return null;
      }
    }
    return null;
  }
}

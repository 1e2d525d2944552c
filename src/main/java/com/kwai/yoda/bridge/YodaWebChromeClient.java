/*
 * Tracks page-load progress for a YodaBaseWebView and decides, once per load, when to inject the
 * local bridge script. onProgressChanged uses the view's progress counter: while it is below 2 it
 * resets the per-load flags. At the next call it clears the view's injected flag and starts
 * InjectJavaScriptBridgeTask if the security checker accepts the URL. At 100 it stops that task
 * and clears the counter for the next load. It also sets the title bar from page titles and routes
 * all file-chooser entry points into one call.
 */
package com.kwai.yoda.bridge;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.kwai.middleware.azeroth.utils.TextUtils;
import com.kwai.middleware.azeroth.utils.Utils;
import com.kwai.yoda.PageActionCallerKt;
import com.kwai.yoda.TitleBarCallerKt;
import com.kwai.yoda.logger.ResultType;
import com.kwai.yoda.logger.YodaLogger;
import com.kwai.yoda.model.ButtonParams;
import com.kwai.yoda.util.StringUtil;
import com.kwai.yoda.util.YodaLogUtil;

import java.util.Date;

public class YodaWebChromeClient extends WebChromeClient {

  public static final String PROGRESS_CHANGED_STRING_FORMAT = "systemTime = %tc, newProgress = %d";
  public static final String IMAGE_MIME_TYPE_PATTERN = "image/.*";
  public static final String VIDEO_MIME_TYPE_PATTERN = "video/.*";
  public static final String WILDCARD_MIME_TYPE = "*/*";
  public static final String CAMERA_CAPTURE = "camera";
  public static final String TAG = YodaWebChromeClient.class.getSimpleName();
  /**
   * Set once injection has been started for the current load, so later progress calls do not start
   * it again.
   */
  public boolean mInitCalled;
  public boolean mPageLoadFinished = false;
  /**
   * Script text loaded from assets on first injection and reused afterwards.
   */
  public String mInjectLocalJavaScript;
  public InjectJavaScriptBridgeTask mInjectJavaScriptBridgeTask;

  public YodaBaseWebView mWebView;

  public YodaWebChromeClient(YodaBaseWebView yodaBaseWebView) {
    mWebView = yodaBaseWebView;
  }

  /**
   * not exactly webpage document is loaded, onProgressChanged just report current loading progress
   *
   * @param webView     webview
   * @param newProgress webpage loading progress, range 1-100
   */
  @Override
  public void onProgressChanged(WebView webView, int newProgress) {
    super.onProgressChanged(webView, newProgress);
    if (!(webView instanceof YodaBaseWebView)) {
      return;
    }
    if (mWebView == null) {
      // A client built with a null view picks up the view from the first progress callback.
      mWebView = (YodaBaseWebView) webView;
    }
    if (YodaBaseWebView.detachedFromView(mWebView)) {
      return;
    }
    int count = mWebView.increaseProgressChangedCount();
    String progress = StringUtil.format(PROGRESS_CHANGED_STRING_FORMAT, new Date(), newProgress);
    YodaLogUtil.d(TAG, progress + ", count = " + count);
    if (mInjectJavaScriptBridgeTask == null) {
      mInjectJavaScriptBridgeTask = new InjectJavaScriptBridgeTask(this);
    }
    // Example: with the counter at 1 at progress 10 the flags reset; at 2, progress 40, injection
    // starts; at 100 the task is reset and the counter cleared, so the next load starts over at
    // the first branch.
    if (count < 2) {
      mPageLoadFinished = false;
      mInitCalled = false;
    } else if (!mInitCalled) {
      mInitCalled = true;
      // Cleared before the task starts, so injectLocalJavaScriptBridge injects for this load until
      // the bridge's ready signal sets the flag again.
      mWebView.setInjected(false);
      if (mWebView.mSecurityPolicyChecker.checkUrl(mWebView.getLoadUrl())) {
        mInjectJavaScriptBridgeTask.start();
      } else {
        YodaLogger.reportWebViewLoadEvent(mWebView, ResultType.OTHER, 200,
            "security policy check url return false");
      }
    }
    if (newProgress == 100 && !mPageLoadFinished) {
      mPageLoadFinished = true;
      mInjectJavaScriptBridgeTask.reset();
      mWebView.clearProgressChangedCount();
    }
    mWebView.setProgress(newProgress);
  }

  /**
   * Does nothing once the page has reported the bridge as injected. The load through loadUrl is
   * posted to the UI thread, and an empty or missing asset means no script is loaded.
   */
  public void injectLocalJavaScriptBridge() {
    if (mWebView == null) {
      return;
    }
    if (TextUtils.isEmpty(mInjectLocalJavaScript)) {
      mInjectLocalJavaScript = StringUtil
              .assetFile2Str(mWebView.getContext(), Const.JAVASCRIPT_FILE_NAME);
    }
    if (!mWebView.injected()) {
      Utils.runOnUiThread(() -> {
        if (!TextUtils.isEmpty(mInjectLocalJavaScript)) {
          mWebView.loadUrl(
                  StringUtil.format(Const.JAVA_SCRIPT_PROTOCOL, mInjectLocalJavaScript));
        }
      });
    }
  }

  public void cancelPendingTask() {
    if (mInjectJavaScriptBridgeTask != null) {
      mInjectJavaScriptBridgeTask.reset();
    }
  }

  /**
   * web page title from WebChromeClient.onReceivedTitle
   *
   * @param view  webview
   * @param mTitle webpage title
   */
  @Override
  public void onReceivedTitle(WebView view, String mTitle) {
    super.onReceivedTitle(view, mTitle);
    // The page title is used only when the launch model gave no title, and the about:blank
    // placeholder is ignored.
    if (TextUtils.isEmpty(mWebView.mLaunchModel.getTitle()) && !mTitle.equals("about:blank")) {
      ButtonParams params = new ButtonParams();
      params.mTitle = mTitle;
      TitleBarCallerKt.setTitle(mWebView, params);
    }
  }

  /**
   * file chooser entry without accept type or capture
   *
   * @param uploadMsg callback
   */
  public void openFileChooser(ValueCallback<Uri> uploadMsg) {
    doShowFileChooser(getAcceptType(null), false, null, uploadMsg);
  }

  /**
   * file chooser entry with accept type and capture
   *
   * @param uploadMsg callback
   * @param acceptType mime type (i.e. image/* )
   * @param capture capture behavior
   */
  public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
    // Capture is enabled only when the capture string equals "camera" exactly.
    doShowFileChooser(acceptType, TextUtils.equals(CAMERA_CAPTURE, capture), null, uploadMsg);
  }

  /**
   * file chooser entry using FileChooserParams
   */
  @Override
  public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                            FileChooserParams fileChooserParams) {
    // Returning true tells WebView that this client has taken over filePathCallback.
    doShowFileChooser(getAcceptType(fileChooserParams.getAcceptTypes()),
            fileChooserParams.isCaptureEnabled(), filePathCallback, null);
    return true;
  }

  /**
   * open file chooser
   *
   * @param acceptType      image or video
   * @param captureEnabled  enable capture or not
   * @param filePathCallback callback
   * @param uploadMsg       callback
   */
  private void doShowFileChooser(String acceptType, boolean captureEnabled,
                                 ValueCallback<Uri[]> filePathCallback,
                                 ValueCallback<Uri> uploadMsg) {
    try {
      // Exactly one of the two callbacks is non-null, depending on which entry point was used.
      PageActionCallerKt.openFileChooser(
        mWebView, acceptType, captureEnabled, filePathCallback, uploadMsg);
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * obtain the type of resource we need to get
   */
  private String getAcceptType(String[] acceptTypes) {
    if (acceptTypes != null && acceptTypes.length != 0) {
      for (String type : acceptTypes) {
        if (!TextUtils.isEmpty(type)) {
          return type;
        }
      }
    }
    return WILDCARD_MIME_TYPE;
  }

  public boolean injected() {
    return mWebView != null && mWebView.injected();
  }
}

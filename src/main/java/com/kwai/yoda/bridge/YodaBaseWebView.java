/*
 * Holds the per-page state of a web view that is reused from a pool. The launch model seeds a
 * RunTimeState, and loadUrl records each non-script url along with a "start_load" time. The chrome
 * client set through setWebChromeClient reports whether the page has finished loading. Bridge
 * functions register on the JS bridge created with the view; reset clears everything else for the
 * next page, and only destroy tears the bridge down. Time records are written and copied under the
 * record map's own lock.
 */
package com.kwai.yoda.bridge;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.kwai.yoda.function.IFunction;
import com.kwai.yoda.hybrid.SecurityPolicyChecker;
import com.kwai.yoda.interfaces.ManagerProvider;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.RunTimeState;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the Yoda web views: holds the JS bridge, the launch model with its runtime state, the
 * managers that carry out page calls, the security checker and the load time records.
 */
public abstract class YodaBaseWebView extends WebView {

  /**
   * Bound to this view for its whole life: reset leaves it untouched and only destroy deletes it.
   */
  public final YodaJavascriptBridge mJavascriptBridge = new YodaJavascriptBridge(this);

  /**
   * Every url and function passes until a controller sets a checker.
   */
  public SecurityPolicyChecker mSecurityPolicyChecker = SecurityPolicyChecker.EMPTY;

  /**
   * Null until a controller sets it and null again after reset, so callers of getManagerProvider
   * must allow for null.
   */
  public ManagerProvider mManagerProvider;
  public LaunchModel mLaunchModel;
  /**
   * Never null: construction, setLaunchModel and reset each put a fresh instance here.
   */
  public RunTimeState mRunTimeState = new RunTimeState();
  /**
   * The last url given to loadUrl that is not a javascript: url; CanIUseFunction checks this url
   * with the security checker.
   */
  public String mLoadUrl;
  /**
   * volatile, so a write on one thread is seen by reads on another without locking.
   */
  public volatile boolean mInjected;
  /**
   * Raised by increaseProgressChangedCount and zeroed by clearProgressChangedCount and by reset.
   */
  public int mProgressChangedCount;
  /**
   * Null whenever the client set is not a YodaWebChromeClient; getPageLoadFinished then always
   * answers false.
   */
  public YodaWebChromeClient mChromeClient;

  /**
   * Event name to elapsed realtime in ms, in the order the events happened.
   */
  public final Map<String, Long> mTimeDataRecord = new LinkedHashMap<>();
  /**
   * A duration in ms, unlike mInitTime, which holds an elapsedRealtime instant.
   */
  public long mInvokeTime;
  public long mInitTime;

  public YodaBaseWebView(Context context) {
    super(context);
  }

  public YodaBaseWebView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public YodaBaseWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
  }

  /**
   * True when the view is gone or no longer attached to a window.
   */
  public static boolean detachedFromView(YodaBaseWebView webView) {
    // Null counts as detached, so callers can skip work on a released view without checking for
    // null first.
    return webView == null || !webView.isAttachedToWindow();
  }

  public void addSystemFunction(String nameSpace, String functionName, IFunction function) {
    // System and custom functions sit in separate maps on the bridge; CanIUseFunction looks in
    // both.
    mJavascriptBridge.registerSystemFunction(nameSpace, functionName, function);
  }

  public void registerFunction(String nameSpace, String functionName, IFunction function) {
    mJavascriptBridge.registerFunction(nameSpace, functionName, function);
  }

  public YodaJavascriptBridge getJavascriptBridge() {
    return mJavascriptBridge;
  }

  public ManagerProvider getManagerProvider() {
    return mManagerProvider;
  }

  public void setManagerProvider(ManagerProvider managerProvider) {
    mManagerProvider = managerProvider;
  }

  public LaunchModel getLaunchModel() {
    return mLaunchModel;
  }

  /**
   * The runtime state starts from the launch model's values, and changes from the page go there.
   */
  public void setLaunchModel(LaunchModel launchModel) {
    mLaunchModel = launchModel;
    // A fresh state on every call, so values from the previous page never carry over; with a null
    // model the state stays empty.
    mRunTimeState = new RunTimeState();
    if (launchModel == null) {
      return;
    }
    mRunTimeState.setUrl(launchModel.getUrl());
    mRunTimeState.setName(launchModel.getName());
    mRunTimeState.setTitle(launchModel.getTitle());
    mRunTimeState.setTitleColor(launchModel.getTitleColor());
    mRunTimeState.setTopBarPosition(launchModel.getTopBarPosition());
    mRunTimeState.setTopBarBgColor(launchModel.getTopBarBgColor());
    mRunTimeState.setTopBarBorderColor(launchModel.getTopBarBorderColor());
    mRunTimeState.setStatusBarTextColor(launchModel.getStatusBarColorType());
    mRunTimeState.setProgressBarColor(launchModel.getProgressBarColor());
    mRunTimeState.setWebViewBgColor(launchModel.getWebViewBgColor());
    mRunTimeState.setSlideBackBehavior(launchModel.getSlideBackBehavior());
    mRunTimeState.setPhysicalBackBehavior(launchModel.getPhysicalBackBehavior());
    mRunTimeState.setHyIdSet(launchModel.getHyIdSet());
    mRunTimeState.setBizId(launchModel.getBizId());
  }

  public RunTimeState getRunTimeState() {
    return mRunTimeState;
  }

  public void setSecurityPolicyChecker(SecurityPolicyChecker checker) {
    // Null restores the allow-all checker, so this field is never null and CanIUseFunction calls
    // it without a check.
    mSecurityPolicyChecker = checker == null ? SecurityPolicyChecker.EMPTY : checker;
  }

  public SecurityPolicyChecker getSecurityPolicyChecker() {
    return mSecurityPolicyChecker;
  }

  public String getLoadUrl() {
    return mLoadUrl;
  }

  @Override
  public void loadUrl(String url) {
    // javascript: urls run script in the current page and do not change the page's url.
    if (url != null && !url.startsWith("javascript:")) {
      // Only page loads replace the url and log a time; a second load overwrites "start_load",
      // which keeps its first place in the order but takes the new time.
      mLoadUrl = url;
      logTimeDataTypeEvent("start_load");
    }
    super.loadUrl(url);
  }

  @Override
  public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
    // Follows the same rule as the one-argument loadUrl.
    if (url != null && !url.startsWith("javascript:")) {
      mLoadUrl = url;
      logTimeDataTypeEvent("start_load");
    }
    super.loadUrl(url, additionalHttpHeaders);
  }

  public void evaluateJavascript(String script) {
    // No result callback is passed, so the script's return value is dropped.
    evaluateJavascript(script, null);
  }

  public boolean injected() {
    return mInjected;
  }

  public void setInjected(boolean injected) {
    mInjected = injected;
  }

  public int increaseProgressChangedCount() {
    // Pre-increment, so the first call after a clear returns 1.
    return ++mProgressChangedCount;
  }

  public void clearProgressChangedCount() {
    mProgressChangedCount = 0;
  }

  public abstract void setProgress(int progress);

  @Override
  public void setWebChromeClient(WebChromeClient client) {
    // Any other client, or null, clears the reference instead of keeping a stale one.
    mChromeClient = client instanceof YodaWebChromeClient ? (YodaWebChromeClient) client : null;
    super.setWebChromeClient(client);
  }

  public boolean getPageLoadFinished() {
    return mChromeClient != null && mChromeClient.mPageLoadFinished;
  }

  public void logTimeDataTypeEvent(String event) {
    synchronized (mTimeDataRecord) {
      // A repeated event replaces its earlier time but keeps its first position in the order.
      mTimeDataRecord.put(event, SystemClock.elapsedRealtime());
    }
  }

  public Map<String, Long> getTimeDataRecord() {
    synchronized (mTimeDataRecord) {
      // Returns a copy, so callers can iterate without holding the lock while new events are still
      // being logged.
      return new LinkedHashMap<>(mTimeDataRecord);
    }
  }

  /**
   * Time from the caller asking for a web view until it had one.
   */
  public void logInvokeTime(long startTime) {
    // startTime must also come from SystemClock.elapsedRealtime; for example, a start of 1000 with
    // now at 1250 gives 250.
    mInvokeTime = SystemClock.elapsedRealtime() - startTime;
    logTimeDataTypeEvent("invoke");
  }

  public void logInitTime() {
    mInitTime = SystemClock.elapsedRealtime();
    logTimeDataTypeEvent("init");
  }

  /**
   * Makes a pooled view fresh for its next page.
   */
  public void reset() {
    // The previous page is stopped and its history forgotten before its state is cleared below;
    // the bridge and the chrome client stay attached.
    stopLoading();
    clearHistory();
    mManagerProvider = null;
    mLaunchModel = null;
    mRunTimeState = new RunTimeState();
    mLoadUrl = null;
    mInjected = false;
    mProgressChangedCount = 0;
    mSecurityPolicyChecker = SecurityPolicyChecker.EMPTY;
    synchronized (mTimeDataRecord) {
      mTimeDataRecord.clear();
    }
    // The chrome client itself stays set; only its pending task is cancelled.
    if (mChromeClient != null) {
      mChromeClient.cancelPendingTask();
    }
  }

  @Override
  public void destroy() {
    // The bridge is deleted before the WebView itself is destroyed.
    mJavascriptBridge.deleteBridge();
    super.destroy();
  }
}

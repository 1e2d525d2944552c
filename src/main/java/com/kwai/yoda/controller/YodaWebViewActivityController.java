/*
 * Binds a YodaWebViewController to an activity. The launch model is read from the intent during
 * construction. onCreate closes the activity when invalidLaunchModel rejects that model; otherwise
 * setup goes on in the parent, which obtains the web view from findWebView. That method takes a
 * view from the shared pool and places it in the refresh layout. Each manager is built on first
 * request against the activity's views and the current web view, then cached.
 */
package com.kwai.yoda.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.sdk.R;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.helper.WebviewPool;
import com.kwai.yoda.interfaces.PageActionManager;
import com.kwai.yoda.interfaces.StatusBarManager;
import com.kwai.yoda.interfaces.TitleBarManager;
import com.kwai.yoda.interfaces.ViewComponentManager;
import com.kwai.yoda.manager.DefaultComponentManager;
import com.kwai.yoda.manager.DefaultPageActionManager;
import com.kwai.yoda.manager.DefaultStatusBarManager;
import com.kwai.yoda.manager.DefaultTitleBarManager;
import com.kwai.yoda.model.LaunchModel;

/**
 * Yoda page in an activity laid out with layout_default_webview; the launch model comes from the
 * intent's "model" extra.
 */
public class YodaWebViewActivityController extends YodaWebViewController {

  public final Activity mActivity;
  public PageActionManager mPageActionManager;
  public TitleBarManager mTitleBarManager;
  public StatusBarManager mStatusBarManager;
  public ViewComponentManager mViewComponentManager;

  public YodaWebViewActivityController(Activity activity) {
    mActivity = activity;
    // Runs inside the constructor, so the intent must already carry the model; without a usable
    // extra the current value of mLaunchModel is kept.
    mLaunchModel = resolveLaunchModel();
  }

  public Activity getActivity() {
    return mActivity;
  }

  /**
   * With no url there is nothing to show, so the activity closes.
   */
  @Override
  public boolean onCreate() {
    if (invalidLaunchModel()) {
      // Returning false reports that setup stopped; super.onCreate is never reached.
      mActivity.finish();
      return false;
    }
    return super.onCreate();
  }

  @Override
  public YodaBaseWebView findWebView() {
    ViewGroup refreshLayout = mActivity.findViewById(R.id.yoda_refresh_layout);
    // The pooled view is sized to fill the refresh layout, which must already be in the activity's
    // content view or findViewById returns null.
    YodaBaseWebView webView = WebviewPool.getInstance().acquireWebView(mActivity);
    refreshLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    return webView;
  }

  @Override
  public Context getContext() {
    return mActivity;
  }

  @Override
  public View findStatusSpace() {
    return mActivity.findViewById(R.id.status_space);
  }

  /**
   * In dp, as the page's user agent gives it.
   */
  @Override
  public int getTitleBarHeight() {
    TypedValue typedValue = new TypedValue();
    mActivity.getResources().getValue(R.dimen.titleBarHeight, typedValue, true);
    // complexToFloat reads the raw value without converting it to pixels, so a dimen of 48dp gives
    // 48.
    return (int) TypedValue.complexToFloat(typedValue.data);
  }

  @Override
  public LaunchModel resolveLaunchModel() {
    Intent intent = mActivity.getIntent();
    // Any extra that is not a LaunchModel is ignored.
    if (intent != null && intent.getSerializableExtra("model") instanceof LaunchModel) {
      return (LaunchModel) intent.getSerializableExtra("model");
    }
    return mLaunchModel;
  }

  @Override
  public PageActionManager getPageActionManager() {
    // Built only once a web view exists, so before that every manager getter returns null; a
    // manager is never rebuilt if the web view later changes.
    if (mPageActionManager == null && mWebView != null) {
      mPageActionManager = new DefaultPageActionManager(mActivity, mWebView);
    }
    return mPageActionManager;
  }

  @Override
  public TitleBarManager getTitleBarManager() {
    if (mTitleBarManager == null && mWebView != null) {
      // Needs title_layout in the activity's layout.
      mTitleBarManager = new DefaultTitleBarManager(mActivity.findViewById(R.id.title_layout), mWebView);
    }
    return mTitleBarManager;
  }

  @Override
  public StatusBarManager getStatusBarManager() {
    if (mStatusBarManager == null && mWebView != null) {
      mStatusBarManager = new DefaultStatusBarManager(mActivity, mWebView);
    }
    return mStatusBarManager;
  }

  @Override
  public ViewComponentManager getViewComponentManager() {
    if (mViewComponentManager == null && mWebView != null) {
      // Works under the yoda_root view.
      mViewComponentManager = new DefaultComponentManager(mActivity.findViewById(R.id.yoda_root), mWebView);
    }
    return mViewComponentManager;
  }
}

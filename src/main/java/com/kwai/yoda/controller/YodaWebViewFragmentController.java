/*
 * Plays the same role as the activity controller, but takes the model from the fragment arguments
 * and looks up views under the fragment's root view. onViewCreated must run once the fragment has
 * a view, because findWebView, findStatusSpace and the title and component managers all search
 * root(). An unusable model closes the page through the fragment instead. Managers that need an
 * Activity use requireActivity, which throws if the fragment is not attached.
 */
package com.kwai.yoda.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.sdk.R;
import com.kwai.yoda.YodaWebViewFragment;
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
 * Yoda page in a fragment; the launch model comes from the "model" argument.
 */
public class YodaWebViewFragmentController extends YodaWebViewController {

  public final YodaWebViewFragment mFragment;
  public PageActionManager mPageActionManager;
  public TitleBarManager mTitleBarManager;
  public StatusBarManager mStatusBarManager;
  public ViewComponentManager mViewComponentManager;

  public YodaWebViewFragmentController(YodaWebViewFragment fragment) {
    mFragment = fragment;
    // Needs the arguments set before construction; otherwise the current value of mLaunchModel is
    // kept.
    mLaunchModel = resolveLaunchModel();
  }

  public boolean onViewCreated() {
    if (invalidLaunchModel()) {
      // Closes the page through the fragment and stops before onCreate runs.
      mFragment.closePage();
      return false;
    }
    return onCreate();
  }

  private View root() {
    // Null before the fragment's view is created or after it is destroyed, so every lookup below
    // depends on a live view.
    return mFragment.getView();
  }

  @Override
  public YodaBaseWebView findWebView() {
    ViewGroup refreshLayout = root().findViewById(R.id.yoda_refresh_layout);
    // The pool is given the activity, not the fragment's context.
    YodaBaseWebView webView = WebviewPool.getInstance().acquireWebView(mFragment.requireActivity());
    refreshLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    return webView;
  }

  @Override
  public Context getContext() {
    return mFragment.getContext();
  }

  @Override
  public View findStatusSpace() {
    return root().findViewById(R.id.status_space);
  }

  @Override
  public int getTitleBarHeight() {
    // getDimension returns pixels, and dividing by density turns them back into dp, truncated; for
    // example, 144px at density 3 gives 48.
    return (int) (mFragment.getResources().getDimension(R.dimen.titleBarHeight)
        / mFragment.getResources().getDisplayMetrics().density);
  }

  @Override
  public LaunchModel resolveLaunchModel() {
    Bundle arguments = mFragment.getArguments();
    // Any argument that is not a LaunchModel is ignored.
    if (arguments != null && arguments.getSerializable("model") instanceof LaunchModel) {
      return (LaunchModel) arguments.getSerializable("model");
    }
    return mLaunchModel;
  }

  @Override
  public PageActionManager getPageActionManager() {
    if (mPageActionManager == null && mWebView != null) {
      // Built once a web view exists and cached afterwards, like the other managers.
      mPageActionManager = new DefaultPageActionManager(mFragment.requireActivity(), mWebView);
    }
    return mPageActionManager;
  }

  @Override
  public TitleBarManager getTitleBarManager() {
    if (mTitleBarManager == null && mWebView != null) {
      mTitleBarManager = new DefaultTitleBarManager(root().findViewById(R.id.title_layout), mWebView);
    }
    return mTitleBarManager;
  }

  @Override
  public StatusBarManager getStatusBarManager() {
    if (mStatusBarManager == null && mWebView != null) {
      mStatusBarManager = new DefaultStatusBarManager(mFragment.requireActivity(), mWebView);
    }
    return mStatusBarManager;
  }

  @Override
  public ViewComponentManager getViewComponentManager() {
    if (mViewComponentManager == null && mWebView != null) {
      mViewComponentManager = new DefaultComponentManager(root().findViewById(R.id.yoda_root), mWebView);
    }
    return mViewComponentManager;
  }
}

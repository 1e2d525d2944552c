/*
 * Shows a web page described by a LaunchModel in a full-screen activity. The model comes from the
 * "model" intent extra. A pooled web view is placed in the refresh layout, then the title bar,
 * status bar, swipe-back, hybrid package downloads and the back button are set up around the page
 * load. The four manager getters build their managers lazily against the current web view, so
 * initWebView clears them whenever it swaps the view. onCreate and onNewIntent run the same
 * onHandleIntent sequence, and lifecycle and back-press events are passed to the page as named
 * events.
 */
package com.kwai.yoda;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kwai.middleware.azeroth.utils.TextUtils;
import com.kwai.sdk.R;
import com.kwai.yoda.bridge.WebViewHelper;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.event.WebViewEventCommunication;
import com.kwai.yoda.helper.WebviewPool;
import com.kwai.yoda.hybrid.ActivityUtil;
import com.kwai.yoda.hybrid.HybridManager;
import com.kwai.yoda.hybrid.HybridRecorder;
import com.kwai.yoda.hybrid.HybridSecurityPolicyChecker;
import com.kwai.yoda.interfaces.IYodaWebViewActivity;
import com.kwai.yoda.interfaces.PageActionManager;
import com.kwai.yoda.interfaces.StatusBarManager;
import com.kwai.yoda.interfaces.TitleBarManager;
import com.kwai.yoda.interfaces.ViewComponentManager;
import com.kwai.yoda.manager.DefaultComponentManager;
import com.kwai.yoda.manager.DefaultPageActionManager;
import com.kwai.yoda.manager.DefaultStatusBarManager;
import com.kwai.yoda.manager.DefaultTitleBarManager;
import com.kwai.yoda.model.ButtonParams;
import com.kwai.yoda.model.HybridPackageInfo;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.PageStyleParams;
import com.kwai.yoda.model.PullDownTypeParams;
import com.kwai.yoda.model.StatusBarParams;
import com.kwai.yoda.slide.SwipeBackLayout;
import com.kwai.yoda.util.ColorUtil;
import com.kwai.yoda.util.FileUtil;
import com.kwai.yoda.util.StringUtil;
import com.kwai.yoda.util.ViewUtil;
import com.kwai.yoda.util.YodaLogUtil;
import com.kwai.yoda.view.AndroidBug5497Workaround;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class YodaWebViewActivity extends FragmentActivity implements IYodaWebViewActivity {
  /**
   * Page settings for the current launch; resolveLaunchModel falls back to this value when the
   * intent carries no model.
   */
  public LaunchModel mLaunchModel;
  public StatusBarManager mStatusBarManager;
  public TitleBarManager mTitleBarManager;
  public PageActionManager mPageActionManager;
  public ViewComponentManager mViewComponentManager;
  public SwipeBackLayout mSwipeBackLayout;
  public YodaBaseWebView mWebView;
  /**
   * Refreshed from YodaBridge in onStart; onResume reports "pageResume" when true and "appResume"
   * when false.
   */
  public boolean isForeground = true;

  /**
   * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as an application context, start this
   * activity.
   */
  public static void startWebViewActivity(Context context, LaunchModel launchModel) {
    Intent refreshIntent = new Intent(context, YodaWebViewActivity.class);
    refreshIntent.putExtra("model", launchModel);
    refreshIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(refreshIntent);
  }

  @Override
  public void finish() {
    super.finish();
    // Passing 0 for both animations after super.finish suppresses the close transition.
    overridePendingTransition(0, 0);
  }

  /**
   * Needs setContentView to have run already, because the web view is added to yoda_refresh_layout
   * from the current layout; without it findViewById yields null and addView fails.
   */
  public YodaBaseWebView generateWebView() {
    SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.yoda_refresh_layout);
    YodaBaseWebView webView = WebviewPool.getInstance().acquireWebView(this);
    swipeRefreshLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return webView;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.layout_default_webview;
  }

  /**
   * Built on first call and bound to whatever mWebView is at that moment; stays cached until
   * initWebView clears it for a new web view.
   */
  @Override public PageActionManager getPageActionManager() {
    if (mPageActionManager == null) {
      mPageActionManager = new DefaultPageActionManager(this, mWebView);
    }
    return mPageActionManager;
  }

  @Override public StatusBarManager getStatusBarManager() {
    if (mStatusBarManager == null) {
      mStatusBarManager = new DefaultStatusBarManager(this, mWebView);
    }
    return mStatusBarManager;
  }

  /**
   * complexToFloat returns the dimension's number in its declared unit, not in pixels, so a 44dp
   * resource gives 44 on every screen density.
   */
  public int getTitleBarHeight() {
    // 获取资源中定义的title高度
    TypedValue typedValue = new TypedValue();
    getResources().getValue(R.dimen.titleBarHeight, typedValue, true);
    return (int) TypedValue.complexToFloat(typedValue.data);
  }

  @Override
  public TitleBarManager getTitleBarManager() {
    if (mTitleBarManager == null) {
      mTitleBarManager = new DefaultTitleBarManager(findViewById(R.id.title_layout), mWebView);
    }
    return mTitleBarManager;
  }

  @Override
  public ViewComponentManager getViewComponentManager() {
    if (mViewComponentManager == null) {
      // Bound to the yoda_root view and the web view current at first call, like the other lazy
      // managers.
      mViewComponentManager = new DefaultComponentManager(findViewById(R.id.yoda_root), getWebView());
    }
    return mViewComponentManager;
  }

  @Override
  public YodaBaseWebView getWebView() {
    return mWebView;
  }

  /**
   * Title, top bar, status bar and background styling are applied only when the title bar manager
   * already exists; the pull-down behavior is applied whenever the model is non-null.
   */
  public void handleLaunchModel(LaunchModel launchModel) {

    if (mTitleBarManager != null && launchModel != null) {
      // Relies on mSwipeBackLayout, which onHandleIntent creates before calling this method.
      setSlideBehavior(launchModel.getSlideBackBehavior());

      ButtonParams buttonParams = new ButtonParams();
      buttonParams.mTitle = launchModel.getTitle();
      if (!TextUtils.isEmpty(launchModel.getTitleColor())) {
        buttonParams.mTextColor = launchModel.getTitleColor();
      }
      TitleBarCallerKt.setTitle(getWebView(), buttonParams);

      PageStyleParams pageStyleParams = new PageStyleParams();
      pageStyleParams.mPosition = launchModel.getTopBarPosition();

      if (!TextUtils.isEmpty(launchModel.getTopBarBgColor())) {
        pageStyleParams.mBackgroundColor = launchModel.getTopBarBgColor();
      }

      if (!TextUtils.isEmpty(launchModel.getTopBarBorderColor())) {
        pageStyleParams.mBorderBottomColor = launchModel.getTopBarBorderColor();
      }

      if (!TextUtils.isEmpty(launchModel.getStatusBarColorType())) {
        pageStyleParams.mStatusBarColorType = launchModel.getStatusBarColorType();
      }
      TitleBarCallerKt.setTopBarStyle(getWebView(), pageStyleParams);

      StatusBarParams statusBarParams = new StatusBarParams();
      // set background color
      if (!TextUtils.isEmpty(mLaunchModel.getTopBarBgColor())) {
        statusBarParams.mBackgroundColor = mLaunchModel.getTopBarBgColor();
      }

      // set status bar type
      if (!TextUtils.isEmpty(mLaunchModel.getStatusBarColorType())) {
        statusBarParams.mStatusBarColorType = mLaunchModel.getStatusBarColorType();
      }

      TitleBarCallerKt.setStatusBar(this.getWebView(), statusBarParams);

      // matchColorString guards Color.parseColor, which throws IllegalArgumentException on a
      // string it cannot parse.
      if (ColorUtil.matchColorString(launchModel.getWebViewBgColor())) {
        mWebView.setBackgroundColor(Color.parseColor(launchModel.getWebViewBgColor()));
      }
    }

    if (launchModel != null) {
      PullDownTypeParams pullDownTypeParams = new PullDownTypeParams();
      pullDownTypeParams.mBehavior = launchModel.getBounceStyle();
      getPageActionManager().setPullDownBehavior(pullDownTypeParams);
    }
  }

  /**
   * Order matters. initWebView runs first so the managers created next bind to the new view. The
   * title bar manager must exist before handleLaunchModel and initDefaultBtn, or both skip their
   * title work. checkHybridPackage starts downloads before the URL is launched. An invalid model
   * finishes the activity after the web view is already created.
   */
  private void onHandleIntent() {
    initWebView();

    if (invalidLaunchModel()) {
      finish();
      return;
    }
    // Called only for the side effect of creating and caching the managers.
    getTitleBarManager();
    getStatusBarManager();
    mSwipeBackLayout = new SwipeBackLayout(this);
    mSwipeBackLayout.attachToActivity(this);
    initStatusPlace();
    // check hybrid package
    checkHybridPackage();
    WebViewHelper.launch(mWebView, mLaunchModel);
    handleLaunchModel(mLaunchModel);
    // The last argument is true when the status bar colour type is "dark" or "default", ignoring
    // case, and false for any other value or null.
    ViewUtil.setStatusBarColor(this, 0, ("dark".equalsIgnoreCase(mLaunchModel.getStatusBarColorType())
            || "default".equalsIgnoreCase(mLaunchModel.getStatusBarColorType())));

    // set default back button
    initDefaultBtn();
  }

  /**
   * Returns early when the model lists no hybrid ids or no hybrid config is loaded. Otherwise, for
   * each listed id that has config and that HybridRecorder reports as unavailable, it starts a
   * package download into that id's unzip path. Ids whose config entry is null are skipped.
   */
  private void checkHybridPackage() {
    if (mLaunchModel == null || mLaunchModel.getHyIdSet() == null || mLaunchModel.getHyIdSet().size() == 0 ||
            HybridManager.get().getHybridConfigParams().size() == 0) {
      return;
    }
    for (String hyId : mLaunchModel.getHyIdSet()) {
      if (HybridManager.get().getHybridConfigParams().containsKey(hyId) && !HybridRecorder.get().available(hyId)) {
        HybridPackageInfo hybridPackageInfo = HybridManager.get().getHybridConfigParams().get(hyId);
        if (hybridPackageInfo == null) {
          continue;
        }
        HybridManager.get().downloadPackage(hybridPackageInfo.mHyId, hybridPackageInfo.mPackageUrl,
                false, hybridPackageInfo.mChecksum, HybridManager.getUnzipPath(hybridPackageInfo.mHyId), null);
      }
    }
  }

  /**
   * Treats a null model or an empty URL as invalid and logs an error before returning true.
   */
  private boolean invalidLaunchModel() {
    if (mLaunchModel == null || TextUtils.isEmpty(mLaunchModel.getUrl())) {
      YodaLogUtil.e(YodaWebViewActivity.class.getSimpleName(), "URL为空");
      return true;
    }
    return false;
  }

  /**
   * Adds an image back button at position LEFT1 whose page action is "backOrClose". It is also
   * recorded in the web view's runtime state under its button id, so later title button lookups
   * can find it.
   */
  private void initDefaultBtn() {
    if (mTitleBarManager != null) {
      ButtonParams buttonParams = new ButtonParams();
      buttonParams.mButtonId = ButtonParams.PositionId.LEFT1;
      buttonParams.mImage = ButtonParams.Icon.BACK.mValue;
      buttonParams.mRole = "left1_close";
      buttonParams.mPageAction = "backOrClose";
      buttonParams.mViewType = "imageView";
      mWebView.getRunTimeState().addTitleButtonInfoMap(buttonParams.mButtonId.mValue, buttonParams);
      mTitleBarManager.addTitleButton(buttonParams);
    }
  }

  /**
   * Sizes the status_space placeholder to the system status bar height; the cast assumes its
   * parent is a LinearLayout.
   */
  private void initStatusPlace() {
    View statusBar = findViewById(R.id.status_space);
    if (statusBar != null) {
      LinearLayout.LayoutParams layoutParams =
              (LinearLayout.LayoutParams) statusBar.getLayoutParams();
      layoutParams.height = ViewUtil.getStatusBarHeight(this);
      statusBar.setLayoutParams(layoutParams);
    }
  }

  /**
   * When a web view already exists, as after onNewIntent, it is detached from its parent and the
   * cached managers are cleared before it is destroyed, so the getters rebuild them for the new
   * view. The new view then gets this activity as manager provider, the launch model, a security
   * checker and the background colour, and the title bar height is appended to its user agent.
   */
  private void initWebView() {
    if (mWebView != null) {
      YodaBaseWebView oldWebView = mWebView;
      if (oldWebView.getParent() instanceof ViewGroup) {
        ((ViewGroup) oldWebView.getParent()).removeView(oldWebView);
      }
      mWebView = null;
      mPageActionManager = null;
      mStatusBarManager = null;
      mTitleBarManager = null;
      mViewComponentManager = null;
      oldWebView.destroy();
    }
    mWebView = generateWebView();
    mWebView.setManagerProvider(this);
    mWebView.setLaunchModel(mLaunchModel);
    mWebView.setSecurityPolicyChecker(new HybridSecurityPolicyChecker());
    if (mLaunchModel != null && ColorUtil.matchColorString(mLaunchModel.getWebViewBgColor())) {
      mWebView.setBackgroundColor(Color.parseColor(mLaunchModel.getWebViewBgColor()));
    }
    StringBuilder stringBuilder = new StringBuilder();
    // Starting with a space separates the tag from the existing user agent; a 44 title height
    // gives " TitleHT/44".
    stringBuilder.insert(0, " ")
            .append("TitleHT")
            .append("/")
            .append(getTitleBarHeight());

    if (mWebView.getSettings() != null) {
      mWebView.getSettings().
              setUserAgentString(mWebView.getSettings().getUserAgentString() + stringBuilder.toString());
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Handles only request code 200 that finished with RESULT_OK and carries data; all other
    // results are ignored.
    if (requestCode != 200 || resultCode != RESULT_OK
            || data == null) {
      return;
    }

    Uri uri = data.getData();
    // Without read-storage permission the chosen file is dropped and the page is not told.
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED) {
      String path = FileUtil.getPath(this, uri);
      getPageActionManager()
              .fileChoosed(Uri.fromFile(new File(path)));
    }
  }

  @Override
  public void onBackPressed() {
    // The page first receives a "physical-back-button" event carrying JSON such as
    // {"behavior":"close"}. "none" then stops all native handling. Any other value is passed to
    // closePage, and only "close" also runs the default back handling that finishes the activity.
    final String physicalBackBehavior = mWebView.getRunTimeState().getPhysicalBackBehavior();
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("behavior", physicalBackBehavior);
      WebViewEventCommunication.getInstance().dispatchEventListener(mWebView, "physical-back-button", jsonObject.toString());
    } catch (JSONException e) {
      YodaLogUtil.e(YodaWebViewActivity.class.getSimpleName(), Log.getStackTraceString(e));
    }

    if (!"none".equals(physicalBackBehavior)) {
      PageActionCallerKt.closePage(mWebView, physicalBackBehavior);
      if ("close".equals(physicalBackBehavior)) {
        super.onBackPressed();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Resolved before super.onCreate so the model is set before any web view or manager is
    // created.
    mLaunchModel = resolveLaunchModel();
    super.onCreate(savedInstanceState);
    // hide the ActionBar
    if (getActionBar() != null) {
      getActionBar().hide();
    }
    setContentView(getLayoutResId());
    try {
      // Failures in the keyboard-resize workaround are printed and ignored so the page still
      // loads.
      AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Runs after setContentView because generateWebView and the managers look up views in this
    // layout.
    onHandleIntent();
  }

  @Override
  public void onDestroy() {
    // The field is cleared before the web view is destroyed.
    if (mWebView != null) {
      YodaBaseWebView yodaWebView = mWebView;
      mWebView = null;
      yodaWebView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes getIntent return the new intent, so resolveLaunchModel reads its model;
    // onHandleIntent then replaces the web view with a fresh one.
    setIntent(intent);
    mLaunchModel = resolveLaunchModel();
    onHandleIntent();
  }

  @Override public void onPause() {
    mWebView.onPause();
    super.onPause();
    // Reports "pagePause" while the app is still running in the foreground and "appPause"
    // otherwise.
    WebViewEventCommunication.getInstance().dispatchEventListener(mWebView,
        "pause", StringUtil.format("{'type': '%s'}",
            ActivityUtil.isRunningForeground(this) ? "pagePause" : "appPause"));
  }

  @Override public void onResume() {
    super.onResume();
    mWebView.onResume();
    WebViewEventCommunication.getInstance().dispatchEventListener(mWebView,
        "resume", String.format("{'type': '%s'}",
            isForeground ? "pageResume" : "appResume"));
  }

  @Override public void onStart() {
    super.onStart();
    // Captured at each start; the value decides which resume type onResume reports.
    isForeground = YodaBridge.get().isForeground();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Returns the intent's serializable "model" extra when present; otherwise it keeps the current
   * mLaunchModel, which is null on first creation.
   */
  public LaunchModel resolveLaunchModel() {
    Intent intent = getIntent();
    if (intent != null && intent.getSerializableExtra("model") != null) {
      return (LaunchModel) intent.getSerializableExtra("model");
    }
    return mLaunchModel;
  }

  /**
   * Only "none" and "default" change swipe-back; empty or other values leave the current setting
   * as it is.
   */
  public void setSlideBehavior(String behavior) {
    if (TextUtils.isEmpty(behavior)) {
      return;
    }

    switch (behavior) {
      case "none":
        mSwipeBackLayout.setSwipeBackEnable(false);
        break;
      case "default":
        mSwipeBackLayout.setSwipeBackEnable(true);
        break;
    }
  }
}

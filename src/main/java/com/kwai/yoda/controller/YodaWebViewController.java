package com.kwai.yoda.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.utils.TextUtils;
import com.kwai.yoda.PageActionCallerKt;
import com.kwai.yoda.TitleBarCallerKt;
import com.kwai.yoda.Yoda;
import com.kwai.yoda.YodaBridge;
import com.kwai.yoda.bridge.WebViewHelper;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.constants.Constant;
import com.kwai.yoda.event.WebViewEventCommunication;
import com.kwai.yoda.helper.WebviewPool;
import com.kwai.yoda.hybrid.ActivityUtil;
import com.kwai.yoda.hybrid.HybridManager;
import com.kwai.yoda.hybrid.HybridSecurityPolicyChecker;
import com.kwai.yoda.hybrid.SecurityPolicyChecker;
import com.kwai.yoda.interfaces.ManagerProvider;
import com.kwai.yoda.model.ButtonParams;
import com.kwai.yoda.model.HybridPackageInfo;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.PageStyleParams;
import com.kwai.yoda.model.PullDownTypeParams;
import com.kwai.yoda.util.ColorUtil;
import com.kwai.yoda.util.FileUtil;
import com.kwai.yoda.util.StringUtil;
import com.kwai.yoda.util.ViewUtil;
import com.kwai.yoda.util.YodaLogUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives a hybrid WebView page through the host screen's lifecycle: subclasses supply the WebView,
 * context, status-bar spacer, title bar height and launch model, and this base wires them
 * together. onCreate runs setup in a fixed order after mWebView is assigned: it applies
 * launch-model styling, starts hybrid package downloads, launches the page and adds a default back
 * button. Resume and pause are forwarded to the WebView and announced to the page. Back presses
 * and activity results are intercepted here, and onDestroy returns the WebView to a pool or
 * destroys it. mLaunchModel is read but not assigned in this class, so it must be set before
 * onCreate.
 */
public abstract class YodaWebViewController implements ManagerProvider {
  public static final String TAG = "YodaWebViewController";
  /**
   * Null until initWebView runs; onResume and onPause return early while it is null.
   */
  public YodaBaseWebView mWebView;
  public LaunchModel mLaunchModel;
  /**
   * Captured in onStart and read in onResume: true sends pageResume, false sends appResume.
   */
  public boolean isForeground;

  public abstract YodaBaseWebView findWebView();

  public abstract Context getContext();

  public abstract View findStatusSpace();

  public abstract int getTitleBarHeight();

  public abstract LaunchModel resolveLaunchModel();

  /**
   * initWebView must come first because every later step reaches the view through getWebView().
   * The page launches only after styling and the package check. Always returns true.
   */
  public  boolean onCreate() {
    initWebView();
    initStatusPlace();
    handleLaunchModel(mLaunchModel);
    checkHybridPackage();
    WebViewHelper.launch(
            mWebView,
            mLaunchModel);
    getPageActionManager();
    initDefaultButton();
    return  true;
  }

  public void onStart() {
    isForeground = YodaBridge.get().isForeground();
  }

  public void onResume() {
    if (getWebView() == null) {
      return;
    }
    getWebView().onResume();
    WebViewEventCommunication.getInstance().dispatchEventListener(getWebView(),
            "resume",
            String.format(Constant.EVENT_TYPE_PARAMS, isForeground ? Constant.AppEvent.PAGE_RESUME : Constant.AppEvent.APP_RESUME));
  }

  public void onPause() {
    if (getWebView() == null) {
      return;
    }
    getWebView().onPause();
    // Checks the foreground state at pause time instead of using the isForeground flag: still in
    // the foreground gives pagePause, otherwise appPause.
    WebViewEventCommunication.getInstance().dispatchEventListener(getWebView(),
            "pause",
            StringUtil.format(Constant.EVENT_TYPE_PARAMS,
                    ActivityUtil.isRunningForeground(getContext()) ?
                            Constant.AppEvent.PAGE_PAUSE : Constant.AppEvent.APP_PAUSE));
  }

  public void onStop() {

  }

  public void onDestroy() {
    if (mWebView != null) {
      // With the pool enabled the view is recycled rather than destroyed. mWebView keeps its
      // reference either way.
      if (Yoda.get().getConfig().isWebViewPoolEnable()) {
        WebviewPool.getInstance().recycle(mWebView);
      } else {
        mWebView.destroy();
      }
    }
  }

  /**
   * Claims only the file-chooser request code and returns true for it whatever the result. Other
   * codes return false for the host to handle.
   */
  public boolean interceptActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == Constant.FILE_CHOOSER_RESULT_CODE) {
      if (resultCode == Activity.RESULT_OK && data != null) {
        Uri result = data.getData();
        if (ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
          // With read permission granted, the content Uri is resolved to a file path and reported.
          // Without it, only an error is logged.
          String path = FileUtil.getPath(getContext(), result);
          getPageActionManager().fileChoosed(Uri.fromFile(new File(path)));
        } else {
          YodaLogUtil.e(TAG, "READ_EXTERNAL_STORAGE Permission Denied");
        }
      }
      // Runs for every file-chooser result, including a cancelled pick and after a successful one.
      getPageActionManager().fileChoosed();
      return true;
    }
    return false;
  }

  /**
   * Returns true when the press is consumed. The behaviour string goes to the page first. Then
   * backOrClose closes the page and returns true, close returns false so the host handles it, and
   * any other value, null included, returns true. getWebView() must be non-null here.
   */
  public boolean interceptBackPress() {
    String physicalBackBehavior = getWebView().getRunTimeState().getPhysicalBackBehavior();
    try {
      JSONObject data = new JSONObject();
      data.put(Constant.Param.BEHAVIOR, physicalBackBehavior);
      WebViewEventCommunication.getInstance()
              .dispatchEventListener(getWebView(), Constant.PHYSICAL_BACK_BUTTON, data.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if ("backOrClose".equals(physicalBackBehavior)) {
      PageActionCallerKt.closePage(getWebView(), physicalBackBehavior);
      return true;
    }
    return !"close".equals(physicalBackBehavior);
  }

  public void initStatusPlace() {
    View statusPlace = findStatusSpace();
    if (statusPlace != null) {
      // The cast requires the spacer to sit in a LinearLayout. Its height is then set to the
      // status bar height.
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusPlace.getLayoutParams();
      params.height = ViewUtil.getStatusBarHeight(getContext());
      statusPlace.setLayoutParams(params);
    }
  }

  public SecurityPolicyChecker createPolicyChecker() {
    return new HybridSecurityPolicyChecker();
  }

  public YodaBaseWebView initWebView() {
    mWebView = findWebView();
    mWebView.setManagerProvider(this);
    mWebView.setLaunchModel(getLaunchModel());
    mWebView.setSecurityPolicyChecker(createPolicyChecker());
    // Only a string that passes the colour check is parsed, so Color.parseColor gets only matching
    // input here.
    if (getLaunchModel() != null
        && ColorUtil.matchColorString(getLaunchModel().getWebViewBgColor())) {
      mWebView.setBackgroundColor(Color.parseColor(getLaunchModel().getWebViewBgColor()));
    }

    // The leading space separates the token from the existing agent: a title bar height of 44
    // yields "<old> TitleHT/44".
    StringBuilder sb = new StringBuilder(" ");
    sb.append(Constant.UserAgent.TITLE_HT).append("/").append(getTitleBarHeight());
    if (mWebView.getSettings() != null) {
      String old = mWebView.getSettings().getUserAgentString();
      mWebView.getSettings().setUserAgentString(old + sb.toString());
    }
    return mWebView;
  }

  public YodaBaseWebView getWebView() {
    return mWebView;
  }

  public LaunchModel getLaunchModel() {
    return mLaunchModel;
  }

  public void handleLaunchModel(LaunchModel model) {
    // Nothing is applied without a page action manager or a model.
    if (getPageActionManager() == null || model == null) {
      return;
    }
    getPageActionManager().setSlideBehavior(model.getSlideBackBehavior());
    // title
    ButtonParams titleParams = new ButtonParams();
    titleParams.mTitle = model.getTitle();
    if (!TextUtils.isEmpty(model.getTitleColor())) {
      titleParams.mTextColor = model.getTitleColor();
    }
    TitleBarCallerKt.setTitle(getWebView(), titleParams);
    // top bar style
    PageStyleParams styleParams = new PageStyleParams();
    styleParams.mPosition = model.getTopBarPosition();
    if (!TextUtils.isEmpty(model.getTopBarBgColor())) {
      styleParams.mBackgroundColor = model.getTopBarBgColor();
    }
    if (!TextUtils.isEmpty(model.getTopBarBorderColor())) {
      styleParams.mBorderBottomColor = model.getTopBarBorderColor();
    }
    if (!TextUtils.isEmpty(model.getStatusBarColorType())) {
      styleParams.mStatusBarColorType = model.getStatusBarColorType();
    }
    TitleBarCallerKt.setTopBarStyle(getWebView(), styleParams);
    // web view background
    if (ColorUtil.matchColorString(model.getWebViewBgColor())) {
      // A valid colour is applied, and a non-empty invalid one falls back to transparent. An empty
      // one leaves the background as initWebView set it.
      getWebView().setBackgroundColor(Color.parseColor(model.getWebViewBgColor()));
    } else {
      // 如果 webview 背景色不为空但不是合法颜色, 设置成透明
      if (!TextUtils.isEmpty(model.getWebViewBgColor())) {
        getWebView().setBackgroundColor(Color.TRANSPARENT);
      }
    }

    // pull down type
    PullDownTypeParams typeParams = new PullDownTypeParams();
    typeParams.mBehavior = model.getBounceStyle();
    getPageActionManager().setPullDownBehavior(typeParams);
  }

  public void initDefaultButton() {
    if (getTitleBarManager() == null) {
      return;
    }
    ButtonParams buttonParams = new ButtonParams();
    // Stored in the run-time state under its button id before it is shown, and given the same
    // backOrClose string that interceptBackPress recognises.
    buttonParams.mButtonId = ButtonParams.PositionId.LEFT1;
    buttonParams.mImage = ButtonParams.Icon.BACK.mValue;
    buttonParams.mRole = "left1_close";
    buttonParams.mPageAction = "backOrClose";
    buttonParams.mViewType = "imageView";
    getWebView().getRunTimeState().addTitleButtonInfoMap(buttonParams.mButtonId.mValue, buttonParams);
    getTitleBarManager().addTitleButton(buttonParams);

  }

  /**
   * Returns true, and logs, when the model is null or its URL is empty.
   */
  public boolean invalidLaunchModel() {
    if (mLaunchModel != null && !TextUtils.isEmpty(mLaunchModel.getUrl())) {
      return false;
    }
    YodaLogUtil.e(getClass().getSimpleName(), "URL为空");
    return true;
  }

  public void checkHybridPackage() {
    // 保证 hybrid id 列表无空
    if (getLaunchModel() == null || getLaunchModel().getHyIdSet() == null || getLaunchModel().getHyIdSet().size() == 0) {
      // Stops when the launch model lists no hyIds.
      return;
    }

    // 无需下载资源的情况
    if (HybridManager.get().getHybridConfigParams().size() == 0) {
      return;
    }

    // Each configured package whose hyId the page lists and whose load type is 3 is downloaded
    // into <filesDir>/<hyId>, the directory ResourceCache reads its manifest from.
    for (HybridPackageInfo hybridPackageInfo : HybridManager.get().getHybridConfigParams().values()) {

      if (hybridPackageInfo != null && getLaunchModel().getHyIdSet().contains(hybridPackageInfo.mHyId)) {

        if (hybridPackageInfo.mLoadType == 3) {
          String path = Azeroth.get().getContext().getFilesDir().getAbsolutePath()
                  + File.separator + hybridPackageInfo.mHyId;

          HybridManager.get().downloadPackage(
                  hybridPackageInfo.mHyId,
                  hybridPackageInfo.mPackageUrl,
                  false,
                  hybridPackageInfo.mChecksum,
                  path,
                  null);
        }
      }
    }
  }
}

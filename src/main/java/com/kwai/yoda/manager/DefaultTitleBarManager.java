/*
 * Carries out title bar calls by changing the YodaWebTitleBar views and mirroring each change into
 * the web view's runtime state when one exists. Title, buttons and style find or build views using
 * the fixed ids in ButtonParams.PositionId. A button click first dispatches a TOP_BAR_BUTTON_CLICK
 * event to the page, then notifies the page action caller.
 */
package com.kwai.yoda.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.kwai.yoda.PageActionCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.constants.Constant;
import com.kwai.yoda.event.WebViewEventCommunication;
import com.kwai.yoda.interfaces.TitleBarManager;
import com.kwai.yoda.model.ButtonParams;
import com.kwai.yoda.model.PageStyleParams;
import com.kwai.yoda.util.ColorUtil;
import com.kwai.yoda.util.StringUtil;
import com.kwai.yoda.util.ViewUtil;
import com.kwai.yoda.view.YodaWebTitleBar;

/**
 * Default title bar handling on the page's YodaWebTitleBar: title, buttons and bar style.
 */
public class DefaultTitleBarManager implements TitleBarManager {

  public final YodaWebTitleBar mTitleBar;
  public final YodaBaseWebView mWebView;

  public DefaultTitleBarManager(View titleLayout, YodaBaseWebView webView) {
    // The title layout must be a YodaWebTitleBar, or this cast throws; a null layout gives a null
    // bar, which every method checks.
    mTitleBar = (YodaWebTitleBar) titleLayout;
    mWebView = webView;
  }

  @Override
  public void setTitleBar(PageStyleParams params) {
    // Whole bar settings are applied the same way as top bar style.
    setTopBarStyle(params);
  }

  @Override
  public void setTitle(ButtonParams params) {
    if (params == null || mTitleBar == null) {
      return;
    }
    // The previous center view is removed first, so repeated calls leave only one title view.
    View old = mTitleBar.findViewById(ButtonParams.PositionId.CENTER.mPositionId);
    if (old != null) {
      mTitleBar.removeView(old);
    }
    YodaWebTitleBar.Builder builder = new YodaWebTitleBar.Builder(mTitleBar.getContext())
        .setText(params.mTitle);
    // The colour is parsed only after ColorUtil.matchColorString accepts it; otherwise the
    // builder's default colour is kept.
    if (ColorUtil.matchColorString(params.mTextColor)) {
      builder.setTitleTextColor(Color.parseColor(params.mTextColor));
    }
    View titleView = builder.buildTitleTextView();
    // The center id lets the next setTitle find and remove this view.
    titleView.setId(ButtonParams.PositionId.CENTER.mPositionId);
    mTitleBar.setPageTitle(titleView);
    if (mWebView != null && mWebView.getRunTimeState() != null) {
      mWebView.getRunTimeState().setTitle(params.mTitle);
    }
  }

  /**
   * Text buttons show mTitle; "back" shows the back icon; any other image is a url.
   */
  @Override
  public void addTitleButton(final ButtonParams params) {
    if (params == null || params.mButtonId == null || mTitleBar == null) {
      return;
    }
    YodaWebTitleBar.Builder builder = new YodaWebTitleBar.Builder(mTitleBar.getContext());
    View view;
    // Example: image empty and title "Done" give a text button; image "back", or image and title
    // both empty, give the back icon; any other image value gives a custom image loaded from that
    // value.
    if ("textView".equals(params.mViewType) || (TextUtils.isEmpty(params.mImage) && !TextUtils.isEmpty(params.mTitle))) {
      builder.setText(params.mTitle);
      view = builder.buildTextView();
    } else if (TextUtils.isEmpty(params.mImage) || ButtonParams.Icon.BACK.mValue.equals(params.mImage)) {
      view = builder.setImageResourceId(ButtonParams.Icon.BACK.mIconId).buildImageView();
    } else {
      view = builder.setImageNormalUrl(params.mImage).buildCustomImageView();
    }
    view.setOnClickListener(v -> {
      WebViewEventCommunication.getInstance().dispatchEventListener(mWebView,
          Constant.TOP_BAR_BUTTON_CLICK,
          StringUtil.format("{'id': '%s', 'role': '%s'}", params.mButtonId.mValue, TextUtils.isEmpty(params.mRole) ? "" : params.mRole));
      PageActionCallerKt.titleBarClicked(mWebView, params);
    });
    // Placement follows mButtonId, and the runtime state records the params under the id's page
    // name, such as right1.
    mTitleBar.addTitleButton(params.mButtonId, view);
    if (mWebView != null && mWebView.getRunTimeState() != null) {
      mWebView.getRunTimeState().addTitleButtonInfoMap(params.mButtonId.mValue, params);
    }
  }

  @Override
  public void removeTitleButton(ButtonParams params) {
    if (params == null || params.mButtonId == null || mTitleBar == null) {
      return;
    }
    // The view is found by the position's view id; if none has it, null is passed on to the title
    // bar.
    mTitleBar.removeTitleButton(mTitleBar.findViewById(params.mButtonId.mPositionId));
  }

  /**
   * Position "none" hides the bar; colours that are not valid are ignored.
   */
  @Override
  public void setTopBarStyle(PageStyleParams params) {
    if (params == null || mTitleBar == null) {
      return;
    }
    if (!TextUtils.isEmpty(params.mPosition)) {
      // Any position other than none, including unknown strings, makes the bar visible.
      mTitleBar.setVisibility("none".equals(params.mPosition) ? View.GONE : View.VISIBLE);
      if (mWebView != null && mWebView.getRunTimeState() != null) {
        mWebView.getRunTimeState().setTopBarPosition(params.mPosition);
      }
    }
    if (ColorUtil.matchColorString(params.mBackgroundColor)) {
      mTitleBar.setBackgroundColor(Color.parseColor(params.mBackgroundColor));
      if (mWebView != null && mWebView.getRunTimeState() != null) {
        mWebView.getRunTimeState().setTopBarBgColor(params.mBackgroundColor);
      }
    }
    // The border colour is only stored in the runtime state; no view is changed here.
    if (ColorUtil.matchColorString(params.mBorderBottomColor) && mWebView != null && mWebView.getRunTimeState() != null) {
      mWebView.getRunTimeState().setTopBarBorderColor(params.mBorderBottomColor);
    }
    if (mTitleBar.getContext() instanceof Activity && !TextUtils.isEmpty(params.mStatusBarColorType)) {
      // Only done when the bar's context is an Activity: type light passes false, and any other
      // non-empty type passes true.
      ViewUtil.setStatusBarTextColor((Activity) mTitleBar.getContext(), !"light".equals(params.mStatusBarColorType));
    }
  }
}

/*
 * Concrete web view with a title bar, back button, progress bar and a right-hand text button
 * around a pooled CornersWebView. The base class drives setup: readArguments stores title, title
 * visibility, load method and POST body, bindViews takes a WebView from the pool and places it
 * below the title bar, and loadInitialUrl issues a GET or POST. Progress, page-finished, title and
 * url-override events are passed on to optional listeners set by the host. release returns the
 * WebView to the pool.
 */
package com.kwai.sdk.combus.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.ViewUtil;

import java.nio.charset.StandardCharsets;

public class KwaiDefaultWebView extends BaseWebView {
  private CornersWebView webView;
  private RelativeLayout titleBar;
  private ProgressBar progressBar;
  private TextView rightTextView;
  private ImageView redDotView;
  private TextView titleView;
  private ImageView backButton;
  private Context context;
  private ProgressListener progressListener;
  private LoadFinishListener loadFinishListener;

  private String title;
  private boolean showTitle;

  private TitleBarHandler titleBarHandler;

  private OverrideUrlCallback urlOverrideListener;

  // 0 is get
  private int loadMethod = 0;
  /**
   * UTF-8 body for the POST load; it is empty unless extra_post_param is given.
   */
  private String postParams = "";

  public interface ProgressListener {
    void onProgressChanged(int newProgress);
  }

  public static interface TitleBarHandler {
    public void handleSetTitleText(String title);
  }

  public static interface LoadFinishListener {
    public void loadFinish(String url);
  }

  public static interface OverrideUrlCallback {
    public boolean loadUrl(String url);
  }

  public KwaiDefaultWebView(Context context) {
    super(context);
  }

  public KwaiDefaultWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public KwaiDefaultWebView(Activity context, Intent intent) {
    super(context, intent);
  }

  public KwaiDefaultWebView(Activity context, AttributeSet attrs, Intent intent) {
    super(context, attrs, intent);
  }

  public KwaiDefaultWebView(Activity context, AttributeSet attrs, int defStyleAttr, Intent intent) {
    super(context, attrs, defStyleAttr, intent);
  }

  /**
   * Progress callbacks never forward 100, since the base hides the bar at 100 instead, so the
   * listener gets its 100 here when a non-blank page finishes.
   */
  @Override
  protected void onPageFinished2(String url) {
    if (this.progressListener != null) {
      this.progressListener.onProgressChanged(100);
    }
    if (this.loadFinishListener != null) {
      this.loadFinishListener.loadFinish(url);
    }
  }

  @Override
  public boolean isLoadingEnabled() {
    return true;
  }

  /**
   * Returns the WebView to the pool after the base lowers the live count; the WebView should not
   * be used through this view afterwards.
   */
  @Override
  public void release() {
    super.release();
    CornersWebViewPool.getInstance().recycle(webView);
  }

  @Override
  protected String getLayoutName() {
    return "kwai_default_webview";
  }

  @Override
  public void finishActivity() {
    if (context instanceof Activity) {
      ((Activity) context).finish();
    }
  }

  /**
   * Runs from the base constructor, so it sees the method stored by readArguments: 0 issues a GET,
   * 1 posts postParams, and any other value loads nothing.
   */
  @Override
  public void loadInitialUrl() {

    if (loadMethod == 0) {
      webView.loadUrl(url);
    } else if (loadMethod == 1) {
      webView.postUrl(url, postParams.getBytes(StandardCharsets.UTF_8));
    }
  }

  public void setProgressBarBackground(Drawable drawable) {
    progressBar.setProgressDrawable(drawable);
  }

  public void setOnProgressHandler(ProgressListener progressListener) {
    this.progressListener = progressListener;
  }

  public void setLoadFinishCallback(LoadFinishListener loadFinishListener) {
    this.loadFinishListener = loadFinishListener;
  }

  public void setOverrideUrlCallback(OverrideUrlCallback urlOverrideListener) {
    this.urlOverrideListener = urlOverrideListener;
  }

  public void setTitleBarHandler(TitleBarHandler titleBarHandler) {
    this.titleBarHandler = titleBarHandler;
  }

  @Override
  protected void hideProgressBar() {
    progressBar.setVisibility(GONE);
  }

  @Override
  protected void onProgressChanged2(int newProgress) {
    progressBar.setProgress(newProgress);
    progressBar.setVisibility(VISIBLE);
    if (this.progressListener != null) {
      this.progressListener.onProgressChanged(newProgress);
    }
  }

  /**
   * Defaults when keys are missing: title bar shown, GET load, empty POST body. A null bundle
   * leaves every field as it was.
   */
  @Override
  protected void readArguments(Bundle extra) {
    if (extra != null) {
      this.title = extra.getString("extra_title");
      this.showTitle = extra.getBoolean("extra_need_show_title", true);
      this.loadMethod = extra.getInt("extra_load_url_method");
      this.postParams = extra.getString("extra_post_param", "");
    }
  }

  @Override
  protected void bindViews(Context context) {
    this.context = context;
    backButton = (ImageView) this.findViewById(ResourceUtil.getId(context, "back_iv"));
    titleView = (TextView) this.findViewById(ResourceUtil.getId(context, "title_tv"));
    titleBar = (RelativeLayout) this.findViewById(ResourceUtil.getId(context, "title_bar"));
    progressBar = (ProgressBar) this.findViewById(ResourceUtil.getId(context, "progressBar"));
    rightTextView = (TextView) findViewById(ResourceUtil.getId(context, "right_tv"));
    redDotView = (ImageView) findViewById(ResourceUtil.getId(context, "red_dot_iv"));
    progressBar.setVisibility(VISIBLE);

    // The WebView comes from the pool rather than the layout; a zero radius clears any rounding
    // left on a reused view.
    webView = CornersWebViewPool.getInstance().obtain(context);
    webView.setRadius(0);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    // Placed below the title bar with a 3 dp top gap.
    params.addRule(RelativeLayout.BELOW, ResourceUtil.getId(context, "title_bar"));
    params.setMargins(0, ViewUtil.dp2px(3.0f), 0, 0);
    this.rootContainer.addView(webView, params);

    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }

    if (showTitle) {
      titleBar.setVisibility(VISIBLE);
    } else {
      titleBar.setVisibility(GONE);
    }

    backButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        handleBack();
      }
    });
  }

  @Override
  public WebView getWebView() {
    return webView;
  }

  /**
   * Puts the progress bar back at zero margins and gives the WebView its 3 dp top margin again,
   * the inverse of setProgressPadding.
   */
  public void resetMargins() {
    ViewGroup.LayoutParams lp1 = progressBar.getLayoutParams();
    if (lp1 instanceof RelativeLayout.LayoutParams) {
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lp1;
      lp.setMargins(0, 0, 0, 0);
      progressBar.setLayoutParams(lp);
    }
    ViewGroup.LayoutParams lp2 = webView.getLayoutParams();
    if (lp2 instanceof RelativeLayout.LayoutParams) {
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lp2;
      lp.setMargins(0, ViewUtil.dp2px(3.0f), 0, 0);
    }
  }

  /**
   * Moves the given margins onto the progress bar and drops the WebView's top gap to zero.
   */
  public void setProgressPadding(int left, int top, int right, int bottom) {
    Logger2.debug("KwaiDefaultWebView", "setProgressPadding ");
    ViewGroup.LayoutParams lp1 = progressBar.getLayoutParams();
    if (lp1 instanceof RelativeLayout.LayoutParams) {
      Logger2.debug("KwaiDefaultWebView", "setProgressPadding set lp");
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lp1;
      lp.setMargins(left, top, right, bottom);
      progressBar.setLayoutParams(lp);
    }
    ViewGroup.LayoutParams lp2 = webView.getLayoutParams();
    if (lp2 instanceof RelativeLayout.LayoutParams) {
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lp2;
      lp.setMargins(0, 0, 0, 0);
    }
  }

  /**
   * 设置左下圆角
   */
  public void setLeftBottomCorner(boolean leftBottomCorner) {
    if (this.webView != null && this.webView instanceof CornersWebView) {
      this.webView.setLeftBottomCorner(leftBottomCorner);
      Logger2.debug("KwaiDefaultWebView", " set setLeftBottomCorner");
    }
  }

  /**
   * 设置左上圆角
   *
   * @param isLeftTopCorner 是否左上圆角
   */
  public void setLeftTopCorner(boolean isLeftTopCorner) {
    if (this.webView != null && this.webView instanceof CornersWebView) {
      this.webView.setLeftTopCorner(isLeftTopCorner);
    }
  }

  /**
   * 设置角的半径
   *
   * @param radius 半径值
   */
  public void setRadius(int radius) {
    if (this.webView != null && this.webView instanceof CornersWebView) {
      this.webView.setRadius(radius);
      Logger2.debug("KwaiDefaultWebView", " set radius");
    }
  }

  /**
   * 设置右下圆角
   */
  public void setRightBottomCorner(boolean rightBottomCorner) {
    if (this.webView != null && this.webView instanceof CornersWebView) {
      this.webView.setRightBottomCorner(rightBottomCorner);
      Logger2.debug("KwaiDefaultWebView", " set setRightBottomCorner");
    }
  }

  /**
   * 设置右上角圆角
   */
  public void setRightTopCorner(boolean isRightTopCorner) {
    if (this.webView != null && this.webView instanceof CornersWebView) {
      this.webView.setRightTopCorner(isRightTopCorner);
    }
  }

  /**
   * Also applied in bindViews from the extra_need_show_title argument; this overrides it later.
   */
  public void setShowTitle(boolean needShowTitle) {
    this.showTitle = needShowTitle;
    if (showTitle) {
      titleBar.setVisibility(VISIBLE);
    } else {
      titleBar.setVisibility(GONE);
    }
  }

  /**
   * An empty title hides the text; the handler is told in every case, even when the views are not
   * bound.
   */
  @Override
  public void setTitle(String title) {
    if (titleView != null && titleBar != null) {
      if (TextUtils.isEmpty(title)) {
        titleView.setVisibility(GONE);
      } else {
        titleView.setVisibility(VISIBLE);
        titleView.setText(title);
      }
    }

    if (titleBarHandler != null) {
      titleBarHandler.handleSetTitleText(title);
    }
  }

  /**
   * Without a callback no url is consumed here; a callback returning true stops the WebView from
   * loading it.
   */
  @Override
  public boolean handleUrlOverride(String url) {
    if (this.urlOverrideListener != null) {
      return this.urlOverrideListener.loadUrl(url);
    } else {
      return false;
    }
  }

  /**
   * Handed to the helper on each page finish: empty text hides the button, its click listener and
   * the red dot, while non-empty text shows it without touching the red dot.
   */
  private JsBridgeProxyManager.TopRightButtonHost titleBarListener = new JsBridgeProxyManager.TopRightButtonHost() {
    @Override
    public void setRightBtnText(String text, OnClickListener listener) {
      if (TextUtils.isEmpty(text)) {
        rightTextView.setVisibility(GONE);
        rightTextView.setOnClickListener(null);
        redDotView.setVisibility(GONE);
      } else {
        rightTextView.setVisibility(VISIBLE);
        rightTextView.setText(text);
        rightTextView.setOnClickListener(listener);
      }
    }
  };

  @Override
  public JsBridgeProxyManager.TopRightButtonHost getTitleBarListener() {
    return titleBarListener;
  }
}

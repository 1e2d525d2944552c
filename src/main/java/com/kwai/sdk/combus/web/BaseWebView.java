/*
 * Hosts a JavaScript-enabled WebView inside a FrameLayout and leaves layout, view binding and
 * first load to subclasses through abstract hooks. Every constructor funnels into initFromIntent,
 * which reads the url and cookie map from Intent extras, inflates the subclass layout, lets the
 * subclass read arguments and bind views, configures the WebView, then syncs cookies and loads the
 * first url. A chrome client forwards progress, titles, file-chooser requests and window closes to
 * the hooks. The inner WebClient routes each navigation through the JS bridge helper, the subclass
 * override and a payment-url check. A static count of live instances sets the last flag passed to
 * cookie sync.
 */
package com.kwai.sdk.combus.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.kwai.middleware.azeroth.utils.NetworkUtils;
import com.kwai.sdk.KwaiSdkEnvHelper;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.web.file.FileChooserHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebView extends FrameLayout {

  protected JsBridgeProxyManager helper;
  protected String url = "";
  protected Intent intent;
  protected Map<String, String> cookies = new HashMap<>();
  protected boolean canShowLoadingView = true;
  protected ViewGroup rootContainer;
  /**
   * Number of views initialised but not yet released, shared by every instance: initFromIntent
   * adds one and release subtracts one. While it is above 1, the last argument to syncCookies is
   * false.
   */
  private static int activeCount;
  /**
   * While set, the WebClient clears back history on every history update, and it only resets
   * itself once a url other than about:blank is recorded.
   */
  private boolean clearHistory = false;
  /**
   * When true, a url with no host skips page-finished handling, and when it starts loading it
   * finishes an Activity behind a MutableContextWrapper.
   */
  private boolean finishOnEmptyUrl = true;
  private Context context;

  public BaseWebView(Context context) {
    super(context);
    this.context = context;
    initFromIntent(new Intent());
  }

  public BaseWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    // The intent field is not yet assigned here, so initFromIntent gets null: no extras or
    // arguments are read, url stays empty and no first load happens.
    initFromIntent(intent);
  }

  public void setFinishOnEmptyUrl(boolean finishOnEmptyUrl) {
    this.finishOnEmptyUrl = finishOnEmptyUrl;
  }

  public BaseWebView(Context context, Intent intent) {
    super(context);
    this.context = context;
    initFromIntent(intent);
  }

  public BaseWebView(Context context, AttributeSet attrs, Intent intent) {
    super(context, attrs);
    this.context = context;
    this.intent = intent;
    initFromIntent(intent);
  }

  public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, Intent intent) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    this.intent = intent;
    initFromIntent(intent);
  }

  /**
   * Back navigation is left entirely to the helper, which gets the current WebView and this view's
   * context.
   */
  public void handleBack() {
    helper.goBack(getWebView(),context);
  }

  /**
   * Only undoes the count step taken in initFromIntent; subclasses holding other resources
   * override this and call it.
   */
  public void release() {
    activeCount--;
  }

  protected View getRootContainerView() {
    return rootContainer;
  }

  /**
   * 通过传递的Intent参数获取配置参数，创建WebView
   *
   * @param dstIntent Intent参数，使用Bundle接收数据
   */
  private void initFromIntent(Intent dstIntent) {
    // Counted first so the activeCount <= 1 check below already includes this view: the first live
    // view sees 1, a second concurrent one sees 2.
    activeCount++;
    if ((dstIntent != null) && (dstIntent.getExtras() != null)) {
      Bundle bundle = dstIntent.getExtras();
      this.cookies = (Map) bundle.getSerializable("game_cookie");
      if (bundle != null) {
        this.url = bundle.getString("extra_url");
      }
    }
    // The helper has to exist before setupWebView, which hands it to the WebClient.
    this.helper = new JsBridgeProxyManager();
    // The subclass layout is inflated into this view before bindViews, which looks its children up
    // by id.
    this.rootContainer = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,
        getLayoutName()), this);
    if (context.getResources() != null && context.getResources().getConfiguration() != null) {
      int orientation = context.getResources().getConfiguration().orientation;
    }

    // Arguments are read before bindViews so the subclass can apply them while binding, for
    // example the title text.
    if ((dstIntent != null)) {
      this.readArguments(dstIntent.getExtras());
    }
    // getWebView returns the view created in bindViews, so binding must precede setupWebView.
    bindViews(context);
    setupWebView();
    // With no extras or no extra_url the view stays blank until loadUrl or loadUrlDirect is
    // called.
    if (!TextUtils.isEmpty(url)) {
      // Cookies are synced before the first request so it carries them; the flag is true only when
      // loading is enabled and this is the sole live view.
      JsBridgeProxyManager.syncCookies(url, this.cookies, isLoadingEnabled() && activeCount <= 1);
      loadInitialUrl();
    }
  }

  public abstract boolean isLoadingEnabled();

  protected abstract void bindViews(Context context);

  protected abstract void readArguments(Bundle bundle);

  protected abstract String getLayoutName();

  public abstract void loadInitialUrl();

  protected abstract void hideProgressBar();

  protected abstract void onProgressChanged2(int progress);

  protected abstract void onPageFinished2(String url);

  public abstract boolean handleUrlOverride(String url);

  public abstract void finishActivity();

  public abstract JsBridgeProxyManager.TopRightButtonHost getTitleBarListener();

  public abstract WebView getWebView();

  public abstract void setTitle(String url);


  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    int orientation;
    if (context.getResources() == null || context.getResources().getConfiguration() == null) {
      return;
    }
    orientation = context.getResources().getConfiguration().orientation;
  }

  public void setCanShowLoadingView(boolean canShowLoadingView) {
    this.canShowLoadingView = canShowLoadingView;
  }

  public void setClearHistory(boolean clearHistory) {
    this.clearHistory = clearHistory;
  }

  /**
   * Requests portrait for 1 and landscape for 2, and only when the current orientation is the
   * other one and the context is an Activity; any other value changes nothing.
   */
  public void setWebViewOrientation(int webViewOrientation) {
    int orientation;
    if (context.getResources() == null || context.getResources().getConfiguration() == null) {
      return;
    }
    orientation = context.getResources().getConfiguration().orientation;
    switch (webViewOrientation) {
      case 1:
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

          if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          }
        }
        break;
      case 2:
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

          if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Unlike loadUrlDirect, syncs cookies for the new url first; the stored url is what the
   * WebClient later passes to the helper as the current page. A null WebView makes the call a
   * no-op.
   */
  public void loadUrl(String url) {
    if (getWebView() != null) {
      JsBridgeProxyManager.syncCookies(url, this.cookies, isLoadingEnabled() && activeCount <= 1);
      this.url = url;
      getWebView().loadUrl(url);
    }
  }

  /**
   * Applies settings to the view from getWebView, so it must run after bindViews; it also installs
   * the chrome client and, for Activity contexts, the WebClient.
   */
  protected void setupWebView() {
    getWebView().setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    WebSettings settings = getWebView().getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setAllowUniversalAccessFromFileURLs(false);
    settings.setPluginState(WebSettings.PluginState.ON);
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(false);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setDefaultTextEncodingName("UTF-8");
    settings.setJavaScriptCanOpenWindowsAutomatically(false);
    settings.setAllowFileAccess(true);
    settings.setDomStorageEnabled(true);
    settings.setAppCacheEnabled(true);
    settings.setAppCachePath(context.getApplicationContext().getCacheDir().getAbsolutePath());
    // Online, the normal cache policy is used; offline, cached content is served even if stale,
    // before falling back to the network.
    if (NetworkUtils.isNetworkConnected(GlobalData2.getContext())) {
      settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    } else {
      settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
    int sdkInt = Build.VERSION.SDK_INT;
    // Mixed content mode only exists from Lollipop, hence the version check.
    if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
      getWebView().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    // Remote debugging of page contents is switched on only in debug mode and on KitKat or later,
    // where the API exists.
    if (KwaiSdkEnvHelper.isDebugMode() && sdkInt >= Build.VERSION_CODES.KITKAT) {
      WebView.setWebContentsDebuggingEnabled(true);
    }
    getWebView().setWebChromeClient(new WebChromeClient() {
      @Override
      public void onCloseWindow(WebView view) {
        super.onCloseWindow(view);
        if (context instanceof Activity) {
          finishActivity();
        }
      }

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress below 100 is forwarded only while the loading view is allowed; 100, or any
        // value while it is disallowed, hides the bar. So 40 with canShowLoadingView false hides
        // it.
        if (newProgress != 100 && canShowLoadingView) {
          onProgressChanged2(newProgress);
          return;
        }
        hideProgressBar();
      }

      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Empty titles are dropped here, so setTitle only sees non-empty text from this path.
        if (!TextUtils.isEmpty(title)) {
          BaseWebView.this.setTitle(title);
        }
      }

      @Override
      public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
          WebChromeClient.FileChooserParams params) {
        // Returning true claims the request; the chooser is shown only when the context is an
        // Activity.
        if (context instanceof Activity) {
          FileChooserHelper.getInstance().showFileChooser((Activity) context, callback);
        }
        return true;
      }

      // legacy file chooser entry point used by older WebView versions
      public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        if (context instanceof Activity) {
          FileChooserHelper.getInstance().openFileChooser((Activity) context, callback);
        }
      }
    });
    // Without an Activity context no WebClient is installed, so url interception and the history
    // and blank-url handling below do not run.
    if (context instanceof Activity) {
      getWebView().setWebViewClient(new WebClient(helper, this));
    }
  }

  /**
   * Loads without syncing cookies, but still records the url as current.
   */
  public void loadUrlDirect(String url) {
    if (getWebView() != null) {
      this.url = url;
      getWebView().loadUrl(url);
    }
  }

  /**
   * Routes navigations and page events between the WebView, the helper and the enclosing view's
   * hooks; it reads and resets the enclosing view's clearHistory flag.
   */
  public class WebClient extends SslErrorWebViewClient {

    private JsBridgeProxyManager helper;
    private BaseWebView webView;

    public WebClient(JsBridgeProxyManager helper, BaseWebView webView) {
      super();
      this.helper = helper;
      this.webView = webView;
    }

    /**
     * A url is blank when empty or when it parses to no host, for example about:blank.
     */
    private boolean isBlankUrl(String url){
      return TextUtils.isEmpty(url) || TextUtils.isEmpty(Uri
          .parse(url).getHost());
    }


    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
      super.doUpdateVisitedHistory(view, url, isReload);
      // Example: loading about:blank then a real page clears history twice, and only the second
      // update turns the flag off, so the blank entry cannot be returned to.
      if (clearHistory) {
        if (!"about:blank".equals(url)) {
          clearHistory = false;
        }
        view.clearHistory();
      }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // Blank pages do not set the top-right button or reach onPageFinished2.
      if (finishOnEmptyUrl && isBlankUrl(url)) return;
      helper.setTopRightButton(view, getTitleBarListener());
      onPageFinished2(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      // Only a MutableContextWrapper whose base context is an Activity is finished; any other
      // context leaves the blank page loaded.
      if (finishOnEmptyUrl && isBlankUrl(url) && view.getContext() instanceof MutableContextWrapper) {
        Context baseContext = ((MutableContextWrapper)view.getContext()).getBaseContext();
        if(baseContext instanceof Activity){
          ((Activity)((MutableContextWrapper)view.getContext()).getBaseContext()).finish();
        }
      }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      // From Nougat this variant runs the chain: the helper first, then the subclass override,
      // then the payment check; the first that returns true consumes the navigation.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        String url = request.getUrl().toString();
        if (helper != null) {
          if (helper.handleUrl(webView, BaseWebView.this.url, request.getUrl().toString())) {
            return true;
          }
        }

        if (handleUrlOverride(url)) {
          return true;
        } else if (handleOverrideUrl(view, url)) {
          return true;
        }
      }
      // No handler took the url, so the loading bar may show again for the new page.
      if (webView != null) {
        webView.setCanShowLoadingView(true);
      }
      return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // From Nougat the request variant above already ran the chain, so this one only re-enables
      // the loading bar and defers; below Nougat it runs the same chain itself.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        if (webView != null) {
          webView.setCanShowLoadingView(true);
        }
        return super.shouldOverrideUrlLoading(view, url);
      }

      if (helper != null) {
        if (helper.handleUrl(webView, BaseWebView.this.url, url)) {
          return true;
        }
      }

      if (handleUrlOverride(url)) {
        return true;
      } else if (handleOverrideUrl(view, url)) {
        return true;
      }

      if (webView != null) {
        webView.setCanShowLoadingView(true);
      }
      return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * The Activity check uses the enclosing view's context; any other context never consumes the
     * url.
     */
    private boolean handleOverrideUrl(WebView view, String url){

      if (getContext() instanceof Activity) {
        Activity activity = (Activity) getContext();
        // The Activity is finished but false is returned, so the WebView still goes on loading
        // this url.
        if (url.startsWith("https://mpay.ssl.example")) { // the payment page closes the hosting activity
          activity.finish();
          return false;
        } else {
          // Other urls go to the listener held by PayUrlInterceptor, if one is set; its answer
          // decides whether the load is consumed.
          UrlOverrideListener listener = PayUrlInterceptor.getInstance().getListener();
          if (listener != null) {
            return listener.shouldOverrideUrlLoading(view, url);
          }
          return false;
        }
      }
      return false;
    }
  }
}

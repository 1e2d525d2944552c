/*
 * Sets up a WebView that gives page scripts a JavaScript bridge and draws a thin loading bar over
 * the content. Each constructor runs init, which makes the view focusable, applies the web
 * settings, injects the bridge object and registers its named native handlers, then installs the
 * page and chrome clients, each made on first request. The loading bar exists only after
 * setLaunchModel has run, because it is rebuilt from each launch model's colour and enable flag.
 * The scroll, progress and visibility calls all act on that bar.
 */
package com.kwai.yoda;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.utils.NetworkUtils;
import com.kwai.sdk.R;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaWebChromeClient;
import com.kwai.yoda.bridge.YodaWebViewClient;
import com.kwai.yoda.function.AddEventListenerFunction;
import com.kwai.yoda.function.BackOrClosePageFunction;
import com.kwai.yoda.function.CanIUseFunction;
import com.kwai.yoda.function.CheckAppInstalledFunction;
import com.kwai.yoda.function.ClientLogFunction;
import com.kwai.yoda.function.ClosePageFunction;
import com.kwai.yoda.function.DialogFunction;
import com.kwai.yoda.function.DispatchEventFunction;
import com.kwai.yoda.function.GetApiListFunction;
import com.kwai.yoda.function.GetAppInfoFunction;
import com.kwai.yoda.function.GetDeviceInfoFunction;
import com.kwai.yoda.function.GetLaunchParamsFunction;
import com.kwai.yoda.function.GetLocationFunction;
import com.kwai.yoda.function.GetNetworkTypeFunction;
import com.kwai.yoda.function.HideLoadingFunction;
import com.kwai.yoda.function.LaunchAppFunction;
import com.kwai.yoda.function.OpenPageFunction;
import com.kwai.yoda.function.RemoveEventListenerFunction;
import com.kwai.yoda.function.RemoveTitleButtonFunction;
import com.kwai.yoda.function.SetPageTitleFunction;
import com.kwai.yoda.function.SetPhysicalBackFunction;
import com.kwai.yoda.function.SetPullDownBehaviorFunction;
import com.kwai.yoda.function.SetSlideBackBehavior;
import com.kwai.yoda.function.SetStatusBarFunction;
import com.kwai.yoda.function.SetTitleButtonFunction;
import com.kwai.yoda.function.ShowLoadingFunction;
import com.kwai.yoda.function.StopPullLoadingFunction;
import com.kwai.yoda.function.ToastFunction;
import com.kwai.yoda.function.TopBarStyleFunction;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.util.ColorUtil;
import com.kwai.yoda.util.NetUtil;
import com.kwai.yoda.util.ViewUtil;

public class YodaWebView extends YodaBaseWebView {
    public static final String TAG = "YodaWebView";
    /**
     * Kept for the user-agent string, which reads the network type and status bar height through
     * it.
     */
    public Context mContext;
    /**
     * Null until setLaunchModel first runs, and replaced by a new bar on each later call.
     */
    public ProgressBar mLoadingProgressBar;
    /**
     * Made on first request by the matching getter and reused after that, so init and any later
     * caller share one instance.
     */
    public YodaWebChromeClient mYodaWebChromeClient;
    public YodaWebViewClient mYodaWebViewClient;

    /**
     * All three constructors call the platform constructor and then run the same init.
     */
    public YodaWebView(Context context) {
        super(context);
        init(context);
    }

    public YodaWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public YodaWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    /**
     * Uses the launch model's progress bar colour only when ColorUtil.matchColorString accepts it;
     * otherwise it falls back to the packaged progressbar_webview drawable.
     */
    private Drawable getProgressBarDrawable() {
        if (getLaunchModel() == null || !ColorUtil.matchColorString(getLaunchModel().getProgressBarColor())) {
            return getResources().getDrawable(R.drawable.progressbar_webview);
        }
        // ClipDrawable shows a share of the colour set by its level, and ProgressBar sets that
        // level from progress over max. With max 100, a progress of 40 shows the left 40 percent,
        // because of LEFT gravity and HORIZONTAL clipping.
        return new ClipDrawable(new ColorDrawable(Color.parseColor(getLaunchModel().getProgressBarColor())),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }

    private void init(Context context) {
        mContext = context;
        initViewSettings();
        initWebSettings();
        initJavascriptInterface();
        setWebViewClient(getWebViewClient());
        setWebChromeClient(getWebChromeClient());
        // Content debugging is turned on only when aboveDebugLevel reports false. The static call
        // needs API 19 and applies to every WebView in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !YodaBridge.get().aboveDebugLevel()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void initJavascriptInterface() {
        // Page scripts see the bridge object as window.__yodaBridge__. searchBoxJavaBridge_ is
        // removed because some older platform WebViews add it on their own.
        addJavascriptInterface(mJavascriptBridge, "__yodaBridge__");
        removeJavascriptInterface("searchBoxJavaBridge_");
        // Runs after injection, and each handler is built with this view.
        initSystem();
    }

    /**
     * Registers 29 handlers under five namespaces (system, event, webview, tool and ui), each
     * keyed by its namespace and method name pair.
     */
    private void initSystem() {
        addSystemFunction("system", "getDeviceInfo", new GetDeviceInfoFunction(this));
        addSystemFunction("system", "getAppInfo", new GetAppInfoFunction(this));
        addSystemFunction("system", "getNetworkType", new GetNetworkTypeFunction(this));
        addSystemFunction("system", "getLocation", new GetLocationFunction(this));
        addSystemFunction("event", "addEventListener", new AddEventListenerFunction(this));
        addSystemFunction("event", "removeEventListener", new RemoveEventListenerFunction(this));
        addSystemFunction("event", "dispatchEvent", new DispatchEventFunction(this));
        addSystemFunction("webview", "open", new OpenPageFunction(this));
        addSystemFunction("webview", "close", new ClosePageFunction(this));
        addSystemFunction("webview", "getLaunchParams", new GetLaunchParamsFunction(this));
        addSystemFunction("webview", "backOrClose", new BackOrClosePageFunction(this));
        addSystemFunction("tool", "checkAppInstalled", new CheckAppInstalledFunction(this));
        addSystemFunction("tool", "launchApp", new LaunchAppFunction(this));
        addSystemFunction("tool", "setClientLog", new ClientLogFunction(this));
        addSystemFunction("tool", "getApiList", new GetApiListFunction(this));
        addSystemFunction("tool", "canIUse", new CanIUseFunction(this));
        addSystemFunction("ui", "setTitle", new SetPageTitleFunction(this));
        addSystemFunction("ui", "setTopBarStyle", new TopBarStyleFunction(this));
        addSystemFunction("ui", "setStatusBarStyle", new SetStatusBarFunction(this));
        addSystemFunction("ui", "setSlideBackBehavior", new SetSlideBackBehavior(this));
        addSystemFunction("ui", "setPhysicalBackButtonBehavior", new SetPhysicalBackFunction(this));
        addSystemFunction("ui", "removeTopBarButton", new RemoveTitleButtonFunction(this));
        addSystemFunction("ui", "setTopBarButton", new SetTitleButtonFunction(this));
        addSystemFunction("ui", "showToast", new ToastFunction(this));
        addSystemFunction("ui", "showDialog", new DialogFunction(this));
        addSystemFunction("ui", "showLoading", new ShowLoadingFunction(this));
        addSystemFunction("ui", "hideLoading", new HideLoadingFunction(this));
        // The registered name setBounceStyle differs from the handler class name; the string is
        // the key.
        addSystemFunction("ui", "setBounceStyle", new SetPullDownBehaviorFunction(this));
        addSystemFunction("ui", "stopPullDown", new StopPullLoadingFunction(this));
    }

    private void initWebSettings() {
        // Passes the view's own settings object, so the getSettings calls inside setWebSettings
        // reach the same object.
        setWebSettings(getSettings());
    }

    public ProgressBar getProgressBar() {
        return this.mLoadingProgressBar;
    }

    /**
     * Appends three tokens to the platform string. If getNetType returns wifi and the status bar
     * is 24 dp, the string ends in " Yoda/1.2.4-gamesdk NetType/wifi StatusHT/24".
     */
    public StringBuilder getUserAgent(WebSettings webSettings) {
        return new StringBuilder(webSettings.getUserAgentString()).append(" ").append("Yoda").append("/").append("1.2.4-gamesdk").append(" ").append("NetType").append("/").append(NetUtil.getNetType(this.mContext)).append(" ").append("StatusHT").append("/").append(ViewUtil.getStatusBarHeightDP(this.mContext));
    }

    public void initLoadingProgressbar() {
        // The horizontal style gives a determinate bar. It is 3 dp tall and as wide as the view.
        mLoadingProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        this.mLoadingProgressBar.setProgressDrawable(getProgressBarDrawable());
        this.mLoadingProgressBar.setMax(100);
        if (getLaunchModel() == null || !getLaunchModel().isEnableProgress()) {
            // The bar keeps its layout slot either way.
            this.mLoadingProgressBar.setVisibility(View.INVISIBLE);
        } else {
            this.mLoadingProgressBar.setVisibility(View.VISIBLE);
        }
        // When the bar is added, the layout turns these plain params into AbsoluteLayout params,
        // and the cast in onScrollChanged depends on that.
        addView(this.mLoadingProgressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dip2px(getContext(), 3.0f)));
    }

    /**
     * The progress bar takes its colour and visibility from the launch model, so it is made anew
     * for each one.
     */
    @Override
    public void setLaunchModel(LaunchModel launchModel) {
        super.setLaunchModel(launchModel);
        // Removing the old bar first keeps only one bar in the view; without this, each new launch
        // model would stack another bar on top.
        removeView(mLoadingProgressBar);
        initLoadingProgressbar();
    }

    public void initViewSettings() {
        // Lets the view take focus from a touch, which text input in pages depends on.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moves the bar to the new scroll offset, so it stays at the visible top edge instead of
        // scrolling away with the content. Scrolled to y 500, the bar is placed at y 500. This
        // expects the bar to already exist.
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) mLoadingProgressBar.getLayoutParams();
        layoutParams.x = l;
        layoutParams.y = t;
        this.mLoadingProgressBar.setLayoutParams(layoutParams);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setProgress(int progress) {
        // Expects a value from 0 to 100, the max set when the bar was made.
        this.mLoadingProgressBar.setProgress(progress);
    }

    public void setProgressVisibility(int visibility) {
        // If the launch model does not enable progress, the bar stays hidden whatever visibility
        // is asked for. Either way, the platform's short animation time is passed to ViewUtil.
        if (getLaunchModel() == null || !getLaunchModel().isEnableProgress()) {
            ViewUtil.setViewVisibility(mLoadingProgressBar, View.INVISIBLE, getResources().getInteger(android.R.integer.config_shortAnimTime), null);
        } else {
            ViewUtil.setViewVisibility(mLoadingProgressBar, visibility, getResources().getInteger(android.R.integer.config_shortAnimTime), null);
        }
    }

    public void setWebSettings(WebSettings webSettings) {
        if (webSettings != null) {
            try {
                // A failure to enable JavaScript is only logged, so the rest of the setup still
                // runs.
                webSettings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // Pinch zoom works while the on-screen zoom buttons stay hidden.
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setDisplayZoomControls(false);
            // Wide viewport and overview mode together lay pages out at their declared viewport
            // width and then zoom out to fit the screen.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);
            // Plugins are on only when aboveDebugLevel is true, the opposite of the condition used
            // for content debugging in init.
            if (YodaBridge.get().aboveDebugLevel()) {
                webSettings.setPluginState(WebSettings.PluginState.ON);
            } else {
                webSettings.setPluginState(WebSettings.PluginState.OFF);
            }
            // All three file-access switches are off, so pages cannot load or read file URLs
            // outside the app's assets and resources.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccess(false);
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                // MIXED_CONTENT_COMPATIBILITY_MODE, so https pages may load http images but not
                // http scripts. The setter exists from API 21.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            if (sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Render priority is set only below API 18, where the setting still has an effect.
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            }
            // The cache mode follows connectivity only at the moment this runs; a later change in
            // the network does not update it.
            if (NetworkUtils.isNetworkConnected(Azeroth.get().getContext())) {
                // Offline, cached copies are served even when stale.
                getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Lets media start without a tap. The setter exists from API 17.
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            }
            // Built after the other settings, from the platform's current user-agent string.
            webSettings.setUserAgentString(getUserAgent(webSettings).toString());
            if (sdkInt < Build.VERSION_CODES.KITKAT) {
                // Below API 19 the platform itself can add these objects, and removing them keeps
                // them out of reach of page scripts.
                removeJavascriptInterface("searchBoxJavaBridge_");
                removeJavascriptInterface("accessibility");
                removeJavascriptInterface("accessibilityTraversal");
            }
        }
    }

    public YodaWebChromeClient getWebChromeClient() {
        // Made on first request and cached. init calls this before registering the client, so
        // later callers get the same instance the view uses.
        if (mYodaWebChromeClient == null) {
            this.mYodaWebChromeClient = new YodaWebChromeClient(this);
        }
        return this.mYodaWebChromeClient;
    }

    public YodaWebViewClient getWebViewClient() {
        // Same lazy pattern as the chrome client getter, so the registered page client and any
        // later caller share one object.
        if (mYodaWebViewClient == null) {
            this.mYodaWebViewClient = new YodaWebViewClient(this);
        }
        return this.mYodaWebViewClient;
    }
}

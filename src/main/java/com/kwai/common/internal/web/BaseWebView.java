/*
 * Base of the sdk's page views. init, run by every constructor, reads the url and game client id
 * from the intent and lets the subclass read the extras. It then builds or inflates the root
 * container, asks the subclass for its views, sets up the web view, registers the page under its
 * client id, syncs cookies and loads the url. Page loads pass through the game's deny check, then
 * the jsbridge parser, then the subclass, and progress, title and load events are reported back.
 * onDestroy unregisters the page and frees the web view.
 */
package com.kwai.common.internal.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.utils.ResUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * sdk 网页容器: builds its views from the layout named by getLayoutName (or in code when there is
 * none), sets up the web view with the jsbridge:// commands, the game's bridges and cookies, and
 * loads the url from the intent ("webview_url" or "extra_url"). Pages opened for a game are found
 * by the game's client id.
 */
public abstract class BaseWebView extends FrameLayout {
    private static final String TAG = "BaseWebView";
    /**
     * Open pages by game client id. Weak references mean the map alone does not keep a page alive,
     * and a later page with the same id replaces the earlier entry.
     */
    private static final Map<Integer, WeakReference<BaseWebView>> sWebViews = new ConcurrentHashMap<>();

    protected final WebViewJsBridgeProxyManager helper = new WebViewJsBridgeProxyManager();
    protected Intent intent;
    protected String originUrl;
    /**
     * 0 when the intent has no id; only a nonzero id is put in sWebViews.
     */
    protected int gameClientId;
    /**
     * Defaults to true. A subclass may change it in processIntent, which runs before setupWebView
     * and the first cookie sync read it.
     */
    protected boolean clearCache = true;
    private View rootContainerView;

    public BaseWebView(Context context) {
        super(context);
        // Constructors without an intent pass null, so no url is read or loaded and the page is
        // not registered.
        init(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public BaseWebView(Activity activity, Intent intent) {
        super(activity);
        init(activity, intent);
    }

    public BaseWebView(Activity activity, AttributeSet attrs, Intent intent) {
        super(activity, attrs);
        init(activity, intent);
    }

    public BaseWebView(Activity activity, AttributeSet attrs, int defStyleAttr, Intent intent) {
        super(activity, attrs, defStyleAttr);
        init(activity, intent);
    }

    /**
     * The open page of the game's client id; null when there is none.
     */
    public static BaseWebView getBaseWebView(int gameClientId) {
        WeakReference<BaseWebView> reference = sWebViews.get(gameClientId);
        // Returns null both when the id was never registered and when the page has been collected.
        return reference == null ? null : reference.get();
    }

    private void init(Context context, Intent intent) {
        this.intent = intent;
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            // EXTRA_URL wins; "extra_url" is used only when EXTRA_URL is absent or null.
            originUrl = extras.getString(AllInWebViewActivity.EXTRA_URL, extras.getString("extra_url"));
            // getInt gives 0 when "game_webview_id" is missing.
            gameClientId = extras.getInt("game_webview_id");
        }
        // This runs inside the superclass constructor, before the views exist. Subclass fields
        // that have initializers are assigned again after it returns, so any field this call
        // writes must have no initializer.
        processIntent(extras);
        if (isDynamicBuildLayout()) {
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootContainerView = container;
        } else {
            // With attachToRoot true, inflate returns this view, so rootContainerView is this
            // BaseWebView and its children are the inflated layout's top-level views.
            rootContainerView = LayoutInflater.from(context).inflate(ResUtil.getLayout(context, getLayoutName()), this, true);
        }
        initView(context);
        // A subclass with no web view gets its views only: no setup, no registration and no load.
        if (getWebView() == null) {
            return;
        }
        setupWebView();
        // Registration happens after setup, so getBaseWebView never returns a page whose web view
        // clients are not yet set.
        if (gameClientId != 0) {
            sWebViews.put(gameClientId, new WeakReference<>(this));
        }
        if (originUrl != null) {
            // The first load may clear old cookies, but only when both clearCache and the
            // subclass's canCleanCookie allow it.
            WebViewJsBridgeProxyManager.syncCookie(originUrl, clearCache && canCleanCookie());
            loadUrl();
        }
    }

    /**
     * True when the host has no layout with getLayoutName(); the views are then made in code.
     */
    protected boolean isDynamicBuildLayout() {
        // Looks up the layout by name on each call; a result of 0 means the host has no such
        // layout, so the views are built in code.
        return ResUtil.getLayout(getContext(), getLayoutName()) == 0;
    }

    protected View getRootContainerView() {
        return rootContainerView;
    }

    protected abstract void initView(Context context);

    protected abstract String getLayoutName();

    public abstract void loadUrl();

    public abstract void removeSelfOrFinish();

    public abstract boolean canCleanCookie();

    protected abstract void hideProgressBar();

    protected abstract void showProgressBar(int progress);

    protected abstract void processIntent(Bundle data);

    public abstract WebView getWebView();

    public abstract WebViewJsBridgeProxyManager.TitleBarListener getTitleBarListener();

    public abstract void setTitle(String title);

    /**
     * True when the subclass takes the url itself.
     */
    public abstract boolean shouldOverrideUrl(String url);

    private WebViewToGameManager.WebViewToGameListener gameListener() {
        // Looked up on each call, so a manager that is registered or removed later is picked up.
        WebViewToGameManager manager = WebViewToGameManager.getGameManager(gameClientId);
        return manager == null ? null : manager.getMyListener();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView() {
        WebView webView = getWebView();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // File access is off, so pages cannot read local files through file urls.
        settings.setAllowFileAccess(false);
        // The cache mode is set only here; when clearCache is false, the web view keeps its
        // default mode.
        if (clearCache) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // The game's settings hook runs after the sdk's own settings, so it can override them.
        WebViewToGameManager.WebViewToGameListener listener = gameListener();
        if (listener != null) {
            listener.onInitWebSetting(settings);
        }
        // Bridges are added before any load, so the first page can already call them.
        helper.addJavaInterface(getContext(), originUrl, webView, gameClientId);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebViewToGameManager.WebViewToGameListener game = gameListener();
                if (game != null && game.shouldDenyRequest(url)) {
                    return true;
                }
                if (helper.jsParser(BaseWebView.this, view.getUrl(), url)) {
                    return true;
                }
                return shouldOverrideUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                WebViewToGameManager.WebViewToGameListener game = gameListener();
                if (game != null) {
                    game.didStartLoad();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgressBar();
                helper.onPageLoaded(view, getTitleBarListener());
                WebViewToGameManager.WebViewToGameListener game = gameListener();
                if (game != null) {
                    game.didFinishLoad();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // For example, 40 shows the bar at 40, and 100 or more hides it.
                if (newProgress >= 100) {
                    hideProgressBar();
                } else {
                    showProgressBar(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
            }
        });
    }

    /**
     * Opens another url in this page.
     */
    public void loadUrl(String url) {
        // originUrl is updated before loadUrl() runs, and onDestroy passes originUrl to the
        // helper, so both see the new url.
        originUrl = url;
        // false means cookies are synced without clearing those set for the earlier page.
        WebViewJsBridgeProxyManager.syncCookie(url, false);
        loadUrl();
    }

    /**
     * Calls the page's function jsName with data as its argument.
     */
    public void evaluateJavascript(String jsName, JSONObject data, ValueCallback<String> callback) {
        // A null data becomes {}, so the page function always receives an object.
        BaseJSBridge.evaluateJavascript(new WeakReference<>(getWebView()), jsName,
                data == null ? new JSONObject() : data, callback);
    }

    public void setClearCache(boolean clearCache) {
        this.clearCache = clearCache;
    }

    /**
     * Shows or hides everything beside the web view, such as the title bar.
     */
    public void setToolbarVisible(boolean visible) {
        // Only a ViewGroup root has children to hide or show.
        if (!(rootContainerView instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) rootContainerView;
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // Keeps the web view, and any group that holds it, as they are; every other top-level
            // child, such as a title bar, is shown or set to GONE.
            if (child != getWebView() && !(child instanceof ViewGroup && contains((ViewGroup) child, getWebView()))) {
                child.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }

    private static boolean contains(ViewGroup group, View view) {
        // Walks up from view through its parents and returns true as soon as one of their parents
        // is group. It returns false for a null view or when the chain ends without reaching
        // group.
        for (View parent = view; parent != null && parent.getParent() instanceof View; parent = (View) parent.getParent()) {
            if (parent.getParent() == group) {
                return true;
            }
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        helper.onActivityResult(getWebView(), getContext(), requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Flog.d(TAG, "onRequestPermissionsResult " + requestCode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Relays out after rotation or a size change without reloading the page.
        requestLayout();
    }

    public void onBackPressed() {
        helper.onBackPress(getWebView(), getContext());
    }

    /**
     * With the keyboard up, the web view keeps the focused input in sight.
     */
    public void onKeyBoardStatusChange(boolean visible) {
        // Focus moves to the web view only when the keyboard shows; the relayout happens either
        // way.
        if (visible && getWebView() != null) {
            getWebView().requestFocus();
        }
        requestLayout();
    }

    public void onDestroy() {
        // Helper cleanup runs first, then unregistering, then the web view is freed. After
        // destroy() the web view must not be used again.
        helper.onDestory(originUrl);
        helper.onFinish();
        if (gameClientId != 0) {
            sWebViews.remove(gameClientId);
        }
        WebView webView = getWebView();
        if (webView != null) {
            if (clearCache) {
                // The true argument clears the disk cache as well as the memory cache.
                webView.clearCache(true);
            }
            webView.destroy();
        }
    }
}

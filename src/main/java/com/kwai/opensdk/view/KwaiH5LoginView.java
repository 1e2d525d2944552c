/*
 * Hosts a web login or authorization page inside a FrameView. attachActivity reads the bundle
 * through processParams and inflates a named layout, or builds an equivalent layout in code when
 * that layout is absent. It then calls initView, which finds or creates the WebView, progress bar
 * and close button, resets the cookies, configures the WebView and loads the URL. In login mode, a
 * navigation to the configured login redirect URL is intercepted: the URL is returned as the
 * result extra and passed to the router operator registered for the H5 login view, and then the
 * view finishes. Analytics events are sent only when the bundle flags the page as an authorization
 * page.
 */
package com.kwai.opensdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.kwai.common.KwaiGameConstant;
import com.kwai.common.internal.config.CommonConfigManager;
import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.common.internal.report.Statics;
import com.kwai.common.internal.router.KwaiRouter;
import com.kwai.common.internal.router.KwaiRouterCatalog;
import com.kwai.common.utils.KwaiUtil;

import java.util.HashMap;

public class KwaiH5LoginView extends FrameView {

    /**
     * Bundle keys read by processParams: the target URL, request code, cookie string and
     * authorization-page flag.
     */
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_REQUEST_CODE = "extra_request_code";
    public static final String EXTRA_COOKIE = "extra_cookie";
    public static final String EXTRA_IS_AUTHORIZATION_H5_PAGE = "extra_is_authorization_h5_page";
    /**
     * Request code that turns on redirect interception in shouldOverrideUrlLoading; with any other
     * code, navigations are handled normally.
     */
    public static final int REQUEST_CODE_LOGIN = 1000;
    private static final String TAG = "KwaiH5LoginActivity";
    private Bundle mBundle;
    private Activity mActivity;
    private RelativeLayout mRootView;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private ImageView mCloseBtn;
    private String mUrl;

    private String mCookie;
    /**
     * True when the named layout was not found; initView then creates the child views in code
     * instead of looking them up by id.
     */
    private boolean mIsDynamicBuildLayout;
    private boolean mIsAuthorizationH5Page; // 是否是授权H5页面，用于打点使用
    /**
     * Holds the user's choice in the certificate dialog, so that later errors proceed without
     * asking again once "continue" was picked.
     */
    private boolean mIsAllowSSL;
    /**
     * Set on each onPageFinished and not cleared in this class; logClickEvent reports it as
     * loadStatus "1" (loaded) or "2".
     */
    private boolean mHasLoadSuccess = false; // 是否加载成功


    public KwaiH5LoginView(Activity activity, Bundle bundle) {
        super(activity, bundle);
        this.mBundle = bundle;
    }


    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        mActivity = activity;
        // Parameters must be read first because mUrl is set only here and is checked below.
        processParams(mBundle);
        int layoutId = ResourceManager.findLayoutByName(getActivity(), "live_activity_kwai_login_h5");
        // A zero id means the layout resource was not found, so an empty RelativeLayout is created
        // and initView fills it later.
        if (layoutId != 0) {
            mIsDynamicBuildLayout = false;
            mRootView = (RelativeLayout) LayoutInflater.from(mActivity).inflate(layoutId, null);
        } else {
            mIsDynamicBuildLayout = true;
            mRootView = new RelativeLayout(activity);
            mRootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // With no URL the view finishes before initView runs, so mWebView stays null.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        initView();
    }

    @Override
    public void processParams(Bundle bundle) {
        // Missing keys yield a null URL and cookie, request code 0 and a false flag.
        mUrl = bundle.getString(EXTRA_URL);
        mRequestCode = bundle.getInt(EXTRA_REQUEST_CODE, 0);
        mCookie = bundle.getString(EXTRA_COOKIE);
        mIsAuthorizationH5Page = bundle.getBoolean(EXTRA_IS_AUTHORIZATION_H5_PAGE);
    }


    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void detachedActivity() {
        super.detachedActivity();
        // Teardown order: detach the WebView from its parent, clear history and cache, navigate to
        // a blank page, then destroy it. An IllegalArgumentException from any step is only
        // printed, and the reference is still cleared.
        if (mWebView != null) {
            try {
                if (mWebView.getParent() != null) {
                    ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                }
                mWebView.clearHistory();
                mWebView.clearCache(true);
                mWebView.loadUrl("about:blank");
                mWebView.freeMemory();
                mWebView.destroy();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            mWebView = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void initView() {
        if (!mIsDynamicBuildLayout) {
            // Ids are resolved by name at runtime, so the inflated layout is expected to contain
            // views named webview, progressBar and close_btn.
            mWebView = (WebView) mRootView.findViewById(ResourceManager.findIdByName(getActivity(), "webview"));
            mProgressBar = (ProgressBar) mRootView.findViewById(ResourceManager.findIdByName(getActivity(), "progressBar"));
            mCloseBtn = (ImageView) mRootView.findViewById(ResourceManager.findIdByName(getActivity(), "close_btn"));
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mWebView = new WebView(mActivity);
            // A generated id lets the progress bar be anchored ABOVE the WebView with a
            // relative-layout rule.
            final int webViewId = View.generateViewId();
            mWebView.setId(webViewId);
            RelativeLayout.LayoutParams webLayoutParams = new RelativeLayout.LayoutParams(
                    KwaiUtil.dp2px(327), KwaiUtil.dp2px(260));
            webLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mWebView.setLayoutParams(webLayoutParams);
            mRootView.addView(mWebView);

            mProgressBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            mProgressBar.setProgress(0);
            RelativeLayout.LayoutParams pbLayoutParams = new RelativeLayout.LayoutParams(
                    KwaiUtil.dp2px(327), KwaiUtil.dp2px(3));
            pbLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            pbLayoutParams.addRule(RelativeLayout.ABOVE, webViewId);
            mProgressBar.setLayoutParams(pbLayoutParams);
            mRootView.addView(mProgressBar);

            mCloseBtn = new ImageView(mActivity);
            RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(
                    KwaiUtil.dp2px(32), KwaiUtil.dp2px(32));
            ivLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ivLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mCloseBtn.setLayoutParams(ivLayoutParams);
            mRootView.addView(mCloseBtn);
        }

        // Cookies are installed before loadUrl so that the first request already carries them.
        removeAllCookie();
        initWebView();
        mWebView.loadUrl(mUrl);

        // An empty listener makes the root clickable, so it consumes taps that would otherwise
        // reach views beneath it.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logClickEvent("allin_sdk_kwai_authorization_h5_close_click");
                finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // JavaScript and script-opened windows are enabled. LOAD_NO_CACHE together with clearCache
        // makes each load go to the network.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.clearCache(true);
        // Page debugging is enabled only in the test environment and on API 19+, where this static
        // method exists.
        if (CommonConfigManager.isTestEnv() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Marks the page as loaded for later click events, then posts the show-result
                // event to the UI thread.
                mHasLoadSuccess = true;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        logPageShowResultEvent();
                    }
                });
            }


            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if (mRequestCode == REQUEST_CODE_LOGIN) {
                    if (url.trim().toLowerCase().startsWith(KwaiGameConstant.getLoginRedirectUrl(getActivity()).trim().toLowerCase())) {
                        // The result is delivered two ways, as the "result" extra with RESULT_OK
                        // and through the VIEW_H5_LOGIN router operator if one is registered.
                        // finish comes last so that both are in place first.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                logClickEvent("allin_sdk_kwai_authorization_h5_auth_success");
                                Intent intent = new Intent();
                                intent.putExtra("result", url);
                                setResult(Activity.RESULT_OK, intent);
                                KwaiRouter.RouterOperator operator = KwaiRouter.getInstance().get(KwaiRouterCatalog.VIEW_H5_LOGIN);
                                if (operator != null) {
                                    operator.callback(url);
                                }
                                finish();
                            }
                        });

                        // Returning true keeps the WebView from loading the redirect URL itself.
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                // When the page script closes its window, the whole view finishes.
                finish();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                if (mProgressBar == null) {
                    return;
                }
                // At 100 the bar is hidden; any lower value updates the bar and shows it again, so
                // it reappears when a new navigation starts.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setProgress(newProgress);
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // The page-show event is logged during setup, before the load completes.
        logPageShowEvent();
    }


    @Override
    public void onBackPressed() {
        // Back first steps through the WebView history and leaves the view only when there is no
        // earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void showSslCheckDialog(Context context, final SslErrorHandler handler) {
        // Once the user has chosen to continue, later certificate errors proceed without a dialog.
        if (mIsAllowSSL) {
            handler.proceed();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A layout built in code uses fixed texts; otherwise the title, message and button labels
        // are looked up as named string resources. In both branches "continue" proceeds and
        // remembers the choice, while "exit" cancels and clears it.
        if (mIsDynamicBuildLayout) {
            builder.setTitle("安全警告");
            builder.setMessage("安全连接证书校验无效，将无法保证访问数据的安全性，可能存在风险，请选择是否继续？");
            builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mIsAllowSSL = true;
                    handler.proceed();
                }
            });
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mIsAllowSSL = false;
                    handler.cancel();
                }
            });
        } else {
            builder.setTitle(ResourceManager.getString(context, "kwai_livesdk_ssl_error_tip_tile"));
            builder.setMessage(ResourceManager.getString(context, "kwai_livesdk_ssl_error_tip_content"));
            builder.setPositiveButton(ResourceManager.getString(context, "kwai_livesdk_ssl_error_positive_text"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mIsAllowSSL = true;
                    handler.proceed();
                }
            });
            builder.setNegativeButton(ResourceManager.getString(context, "kwai_livesdk_ssl_error_negative_text"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mIsAllowSSL = false;
                    handler.cancel();
                }
            });
        }

        builder.show();
    }


    /**
     * Returns true only when the URL's host ends with one of three fixed dot-prefixed suffixes; an
     * empty URL or a URL with no host returns false. Because of the leading dot, a bare domain
     * such as "x.com" does not match the suffix ".x.com".
     */
    private boolean isValidDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        return host.endsWith(".kuaishou.com") || host.endsWith(".gifshow.com") || host.endsWith(".kuaishoupay.com");
    }


    /**
     * Clears every stored cookie, then installs each ';'-separated piece of mCookie for the page
     * URL, for a parent-domain suffix and for the bare host, and finally syncs.
     */
    private void removeAllCookie() {
        CookieSyncManager.createInstance(mWebView.getContext());
        CookieManager.getInstance().removeAllCookie();
        if (!TextUtils.isEmpty(mCookie)) {
            // split does not trim, so "a=1; b=2" yields "a=1" and " b=2", leading space included.
            String[] cookies = mCookie.split(";");
            if (cookies != null && cookies.length > 0) {
                Uri uri = Uri.parse(mUrl);
                // Picks the first suffix if the host ends with it, else the second, and otherwise
                // falls back to the third even when the host matches none.
                String domain = uri.getHost().endsWith(".kuaishou.com") ?
                        ".kuaishou.com" : uri.getHost().endsWith(".gifshow.com") ? ".gifshow.com" : ".kuaishoupay.com";
                CookieManager.getInstance().setAcceptCookie(true);
                for (String cookie : cookies) {
                    CookieManager.getInstance().setCookie(mUrl, cookie);
                    CookieManager.getInstance().setCookie(domain, cookie);
                    CookieManager.getInstance().setCookie(uri.getHost(), cookie);
                }
            }
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * The three logging helpers return early unless the page was flagged as an authorization page.
     */
    private void logClickEvent(String event) {
        if (!mIsAuthorizationH5Page) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("loadStatus", mHasLoadSuccess ? "1" : "2");
        Statics.logLoginShowOrClick(event, params);
    }

    private void logPageShowEvent() {
        if (!mIsAuthorizationH5Page) {
            return;
        }
        Statics.logLoginShowOrClick("allin_sdk_kwai_authorization_h5_page_show", new HashMap<String, String>());
    }

    private void logPageShowResultEvent() {
        if (!mIsAuthorizationH5Page) {
            return;
        }
        Statics.logLoginShowOrClick("allin_sdk_kwai_authorization_h5_page_show_result", new HashMap<String, String>());
    }
}

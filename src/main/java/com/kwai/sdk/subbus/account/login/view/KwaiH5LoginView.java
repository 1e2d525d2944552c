/*
 * A FrameView whose attachActivity reads its params, creates a WebView, seeds cookies for the URL
 * and loads it. A result goes back at most once through the ResultReceiver: OK with the redirect
 * URL, or CANCELED on an empty URL or on back with no page history. The WebView is destroyed when
 * the view is detached.
 */
package com.kwai.sdk.subbus.account.login.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwai.sdk.combus.view.FrameView;

/**
 * H5授权页：打开 extra_url，请求码为 1000 时拦截重定向到 "包名://login/result" 的地址，
 * 把该地址作为 result 经 key_result_receiver 交回；返回键视为取消
 */
public class KwaiH5LoginView extends FrameView {
    private static final int REQUEST_CODE_LOGIN = 1000;

    private WebView mWebView;
    private String mUrl;
    private String mCookie;
    private ResultReceiver mResultReceiver;
    /**
     * Keeps the receiver to a single result even when a redirect and a back press both occur.
     */
    private boolean mResultSent;

    public KwaiH5LoginView(Activity activity, Bundle params) {
        super(activity, params);
    }

    @Override
    public void processParams(Bundle params) {
        mUrl = params.getString("extra_url");
        // mRequestCode is inherited from FrameView; any value other than 1000 disables redirect
        // interception, so the page simply navigates.
        mRequestCode = params.getInt("extra_request_code", 0);
        mCookie = params.getString("extra_cookie");
        mResultReceiver = params.getParcelable("key_result_receiver");
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // Params are read after super.attachActivity, and mUrl and mCookie must be set before the
        // WebView is configured below.
        processParams(mParams);
        mWebView = new WebView(activity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The WebView already exists at this check, so getView is non-null even on this early
        // exit.
        if (TextUtils.isEmpty(mUrl)) {
            sendResult(Activity.RESULT_CANCELED, null);
            finish();
            return;
        }
        if (!TextUtils.isEmpty(mCookie)) {
            // extra_cookie is split on semicolons and each trimmed piece is set as its own cookie
            // for mUrl; for example, "a=1; b=2" sets "a=1" and "b=2".
            for (String cookie : mCookie.split(";")) {
                CookieManager.getInstance().setCookie(mUrl, cookie.trim());
            }
        }
        final String redirect = activity.getPackageName() + "://login/result";
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mRequestCode == REQUEST_CODE_LOGIN && url.trim().toLowerCase().startsWith(redirect.toLowerCase())) {
                    sendResult(Activity.RESULT_OK, url);
                    finish();
                    return true;
                }
                // Every other URL loads normally inside the WebView.
                return false;
            }
        });
        mWebView.loadUrl(mUrl);
    }

    private void sendResult(int resultCode, String result) {
        // With no receiver the result is dropped, and mResultSent stays false.
        if (mResultSent || mResultReceiver == null) {
            return;
        }
        mResultSent = true;
        Bundle data = new Bundle();
        data.putString("result", result);
        // The Bundle always has a "result" key, which holds null for cancels.
        mResultReceiver.send(resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        // Back first walks the page history; only when none is left does it cancel and close.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        sendResult(Activity.RESULT_CANCELED, null);
        finish();
        return true;
    }

    @Override
    public void detachedActivity() {
        super.detachedActivity();
        if (mWebView != null) {
            // Nulling the field after destroy keeps onBackPressed from touching the destroyed
            // WebView.
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public View getView() {
        // Null after detach.
        return mWebView;
    }
}

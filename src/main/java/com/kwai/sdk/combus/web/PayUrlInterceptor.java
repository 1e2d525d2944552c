/*
 * Intercepts payment-app URLs in a WebView and hands them to the system as ACTION_VIEW intents.
 * One lazily created instance exposes a single UrlOverrideListener. Returning true means the
 * WebView must not load the URL, and false leaves it to the WebView.
 */
package com.kwai.sdk.combus.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * 对微信，支付宝支付进行拦截
 */
public class PayUrlInterceptor {

    private final UrlOverrideListener listener = new UrlOverrideListener() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Started for result with request code 100010, so the outcome reaches onActivityResult
            // under that code. With a non-Activity context nothing is launched, but the URL is
            // still consumed.
            if (url.startsWith("weixin://wap/pay?")) {
                if (view.getContext() instanceof Activity) {
                    ((Activity) view.getContext()).startActivityForResult(new Intent(Intent.ACTION_VIEW
                            , Uri.parse(url)), 100010);
                }
                return true;
            } else if (url.startsWith("alipay")) {
                if (view.getContext() instanceof Activity) {
                    ((Activity) view.getContext()).startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                }
                return true;
            } else {
                return false;
            }
        }
    };

    public static PayUrlInterceptor getInstance() {
        return InterceptorHolder.INSTANCE;
    }

    public UrlOverrideListener getListener() {
        return listener;
    }

    private PayUrlInterceptor() {

    }

    private static class InterceptorHolder {
        private static final PayUrlInterceptor INSTANCE = new PayUrlInterceptor();
    }

}

package com.kwai.sdk.combus.web;

import android.webkit.WebView;

/**
 * 拦截 WebView 加载 url 的回调
 */
public interface UrlOverrideListener {
    /**
     * 实现此方法来对 url 进行拦截处理
     *
     * @param view WebView
     * @param url  要加载的 url
     * @return 已处理返回 true
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);
}

/*
 * Handles the bridge call that sets the page title. Params become ButtonParams, and
 * TitleBarCallerKt.setTitle applies them on the main thread. subscribeResult turns completion or
 * failure into the page callback, with the error code taken from getCode.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.TitleBarCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.ButtonParams;

import io.reactivex.Observable;

/**
 * 用于设置Webview的页面标题
 */
public class SetPageTitleFunction extends YodaBridgeFunction {
    public SetPageTitleFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        Observable<ButtonParams> observable = observeUiHandle(params, ButtonParams.class, item -> TitleBarCallerKt.setTitle(
                mWebView, item));
        subscribeResult(namespace, functionName, callBack, observable);
    }

}

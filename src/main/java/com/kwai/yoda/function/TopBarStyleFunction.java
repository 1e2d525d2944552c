/*
 * Handles the bridge call that styles the page's top bar. Params become PageStyleParams, and
 * setTopBarStyle applies them on the main thread. subscribeResult reports success or the getCode
 * error code.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.TitleBarCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.PageStyleParams;

import io.reactivex.Observable;

/**
 * 设置页面头部的样式
 */
public class TopBarStyleFunction extends YodaBridgeFunction {

    public TopBarStyleFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        Observable<PageStyleParams> observable = observeUiHandle(params, PageStyleParams.class,
                item -> TitleBarCallerKt.setTopBarStyle(mWebView, item));
        subscribeResult(namespace, functionName, callBack, observable);
    }
}

/*
 * Runs the page action caller's closePage with the reason "close" through observeUiHandle, and
 * subscribeResult reports the outcome to the page.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.PageActionCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;

import io.reactivex.Observable;

/**
 * 关闭当前页面
 */
public class ClosePageFunction extends YodaBridgeFunction {

    public ClosePageFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        Observable<String> observable = observeUiHandle(params,
                item -> PageActionCallerKt.closePage(mWebView, "close"));
        subscribeResult(namespace, functionName, callBack, observable);
    }
}

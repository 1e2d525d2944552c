/*
 * Passes the call to observeUiHandle, whose item step runs the page action caller's closePage with
 * the reason "backOrClose"; subscribeResult then reports the outcome to the page.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.PageActionCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;

import io.reactivex.Observable;

/**
 * 有历史则后退，否则关闭页面
 */
public class BackOrClosePageFunction extends YodaBridgeFunction {

    public BackOrClosePageFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        Observable<String> observable = observeUiHandle(params,
                item -> PageActionCallerKt.closePage(mWebView, "backOrClose"));
        subscribeResult(namespace, functionName, callBack, observable);
    }
}

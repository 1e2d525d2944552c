/*
 * Hides the loading view through ViewComponentCallerKt for the web view; the action is wrapped by
 * observeUiHandle and subscribeResult reports the outcome under the callback id.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.ViewComponentCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;

import io.reactivex.Observable;

/**
 * 隐藏 loading
 */
public class HideLoadingFunction extends YodaBridgeFunction {

    public HideLoadingFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        // The params string is passed through, but the lambda ignores it.
        Observable<String> observable = observeUiHandle(params,
                item -> ViewComponentCallerKt.hideLoading(mWebView));
        subscribeResult(namespace, functionName, callBack, observable);
    }
}

/*
 * Parses params into LoadingParams and shows the loading view through ViewComponentCallerKt;
 * subscribeResult reports the outcome under the callback id.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.ViewComponentCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.LoadingParams;

import io.reactivex.Observable;

/**
 * 显示 loading
 */
public class ShowLoadingFunction extends YodaBridgeFunction {

    public ShowLoadingFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        // Unlike hiding, this call needs typed params, so the LoadingParams class is given for the
        // parse.
        Observable<LoadingParams> observable = observeUiHandle(params, LoadingParams.class,
                item -> ViewComponentCallerKt.showLoading(mWebView, item));
        subscribeResult(namespace, functionName, callBack, observable);
    }
}

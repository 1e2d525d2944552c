/*
 * Parses the params into StatusBarParams and passes them to TitleBarCallerKt.setStatusBar for the
 * web view, with the outcome sent back by subscribeResult.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.TitleBarCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.StatusBarParams;

import io.reactivex.Observable;

/**
 * 设置状态栏样式
 */
public class SetStatusBarFunction extends YodaBridgeFunction {

    public SetStatusBarFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        // The class argument tells observeUiHandle what type to turn params into before the lambda
        // runs.
        Observable<StatusBarParams> observable = observeUiHandle(params, StatusBarParams.class,
                item -> TitleBarCallerKt.setStatusBar(mWebView, item));
        subscribeResult(namespace, functionName, callBack, observable);
    }
}

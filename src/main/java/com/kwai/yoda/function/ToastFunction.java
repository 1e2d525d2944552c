/*
 * Shows a toast requested by the page. Params are parsed into ToastParams, showToast runs on the
 * main thread, and the result goes back through the page callback.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.ViewComponentCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.ToastParams;
import com.kwai.yoda.tool.YodaThrowableKt;

public class ToastFunction extends YodaBridgeFunction {
    public ToastFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        // Uses the same success and error mapping as subscribeResult, written inline; the
        // Disposable returned by subscribe is not kept.
        observeUiHandle(params, ToastParams.class, item ->
                ViewComponentCallerKt.showToast(mWebView, item))
                .subscribe(
                        s -> generateSuccessResult(namespace, functionName, callBack),
                        throwable -> generateErrorResult(namespace, functionName,
                                YodaThrowableKt.getCode(throwable), throwable.getMessage(), callBack)
                );
    }
}

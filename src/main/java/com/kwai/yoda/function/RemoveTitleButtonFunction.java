/*
 * Handles the bridge call that removes a custom title-bar button. Params are parsed into
 * ButtonParams, and removeTitleButton runs on the main thread. subscribeResult then sends success,
 * or an error whose code comes from YodaThrowableKt.getCode, back to the page.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.TitleBarCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.ButtonParams;

import io.reactivex.Observable;

/**
 * 移除标题自定义按钮
 */
public class RemoveTitleButtonFunction extends YodaBridgeFunction {

    public RemoveTitleButtonFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        Observable<ButtonParams> observable = observeUiHandle(params, ButtonParams.class, item ->
                TitleBarCallerKt.removeTitleButton(mWebView, item));
        subscribeResult(namespace, functionName, callBack, observable);
    }

}

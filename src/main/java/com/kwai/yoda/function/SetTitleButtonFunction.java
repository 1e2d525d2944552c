/*
 * Handles the bridge call that adds a custom title-bar button. Params become ButtonParams, and
 * addTitleButton runs on the main thread. subscribeResult reports success, or the getCode error
 * code, to the page.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.TitleBarCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.ButtonParams;

import io.reactivex.Observable;

/**
 * 动态增加标题自定义按钮
 */
public class SetTitleButtonFunction extends YodaBridgeFunction {

    public SetTitleButtonFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        Observable<ButtonParams> observable = observeUiHandle(params, ButtonParams.class, item ->
                TitleBarCallerKt.addTitleButton(mWebView, item));
        subscribeResult(namespace, functionName, callBack, observable);
    }
}

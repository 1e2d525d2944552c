/*
 * Reads behavior from the JSON params and applies it on the UI side: it is stored in the runtime
 * state when there is one, then handed to PageActionCallerKt.setSlideBehavior.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.PageActionCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;

import org.json.JSONObject;

import io.reactivex.Observable;

/**
 * 设置滑动返回行为: "default" or "none".
 */
public class SetSlideBackBehavior extends YodaBridgeFunction {

    public SetSlideBackBehavior(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) throws Exception {
        // A missing key gives an empty string, which is still stored and passed on.
        final String behavior = new JSONObject(params).optString("behavior");
        Observable<String> observable = observeUiHandle(behavior, item -> {
            if (mWebView.getRunTimeState() != null) {
                mWebView.getRunTimeState().setSlideBackBehavior(item);
            }
            PageActionCallerKt.setSlideBehavior(mWebView, item);
        });
        subscribeResult(namespace, functionName, callBack, observable);
    }
}

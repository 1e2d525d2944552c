/*
 * Handles the bridge call that sets pull-down behavior. Params are parsed into PullDownTypeParams
 * on the calling thread, and the page action manager applies them on the UI thread.
 */
package com.kwai.yoda.function;

import com.kwai.middleware.azeroth.utils.Utils;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.PullDownTypeParams;
import com.kwai.yoda.util.GsonUtil;

/**
 * 设置下拉的行为
 */
public class SetPullDownBehaviorFunction extends YodaBridgeFunction {
    public SetPullDownBehaviorFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        final PullDownTypeParams pullDownTypeParams = GsonUtil
            .fromJson(params, PullDownTypeParams.class);
        Utils.runOnUiThread(() -> {
            // Any failure here, including a null web view or manager, becomes error 125002
            // carrying the exception message instead of escaping the UI-thread task.
            try {
                mWebView.getManagerProvider().getPageActionManager()
                    .setPullDownBehavior(pullDownTypeParams);
                generateSuccessResult(namespace, functionName, callBack);
            } catch (Throwable e) {
                generateErrorResult(namespace, functionName, 125002,
                    e.getMessage(), callBack);
            }
        });
    }
}

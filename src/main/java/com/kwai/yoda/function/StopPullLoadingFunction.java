/*
 * Handles the bridge call that ends a pull-to-refresh in progress. Params are parsed into
 * PullLoadingResultParams on the calling thread and passed to the page action manager on the UI
 * thread.
 */
package com.kwai.yoda.function;

import com.kwai.middleware.azeroth.utils.Utils;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.PullLoadingResultParams;
import com.kwai.yoda.util.GsonUtil;

/**
 * 主动停止页面下拉刷新
 */
public class StopPullLoadingFunction extends YodaBridgeFunction {
    public StopPullLoadingFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        final PullLoadingResultParams pullLoadingResultParams = GsonUtil
            .fromJson(params, PullLoadingResultParams.class);
        Utils.runOnUiThread(() -> {
            // This runs after the handler has returned, so errors cannot propagate to the bridge.
            // Any Throwable, such as one from a null web view, is reported as 125002 with its
            // message.
            try {
                mWebView.getManagerProvider().getPageActionManager()
                    .stopPullLoading(pullLoadingResultParams);
                generateSuccessResult(namespace, functionName, callBack);
            } catch (Throwable e) {
                generateErrorResult(namespace, functionName, 125002,
                    e.getMessage(), callBack);
            }
        });
    }
}

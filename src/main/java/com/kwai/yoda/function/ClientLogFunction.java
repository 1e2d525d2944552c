/*
 * Passes the raw params string to JsBridgeLogger and answers success at once, without checking the
 * logger's outcome.
 */
package com.kwai.yoda.function;

import com.kwai.middleware.azeroth.logger.JsBridgeLogger;
import com.kwai.yoda.bridge.YodaBaseWebView;

/**
 * 页面日志: the page's log calls go to the log sdk through the bridge logger.
 */
public class ClientLogFunction extends YodaBridgeFunction {

    /**
     * One logger per function instance, reused for every call.
     */
    public final JsBridgeLogger mLogger = new JsBridgeLogger();

    public ClientLogFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        mLogger.handleJSInterfaceParams(params);
        generateSuccessResult(namespace, functionName, callBack);
    }
}

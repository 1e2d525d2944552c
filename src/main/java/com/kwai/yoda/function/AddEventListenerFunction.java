/*
 * Parses the page's subscription request and records it for this web view through
 * WebViewEventCommunication, then answers success. A missing web view, unparsable params or a
 * missing type fails with code 125008.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;
import com.kwai.yoda.event.EventParams;
import com.kwai.yoda.event.WebViewEventCommunication;
import com.kwai.yoda.util.GsonUtil;

/**
 * 订阅页面事件，比如 from native to web 等类型的事件
 */
public class AddEventListenerFunction extends YodaBridgeFunction {
    public AddEventListenerFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) throws YodaException {
        EventParams eventParams = GsonUtil.fromJson(params, EventParams.class);
        if (mWebView == null || eventParams == null || eventParams.mType == null) {
            throw new YodaException(125008, "addEvent fail");
        }
        // Keyed on this web view, so these listeners disappear together with it.
        WebViewEventCommunication.getInstance().addEventListener(mWebView, eventParams);
        // Answered at once; events arrive later through the registered listener id.
        generateSuccessResult(namespace, functionName, callBack);
    }
}

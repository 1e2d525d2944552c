/*
 * Parses the type and data sent by the page and passes them to dispatchEventToAll, which reaches
 * every web view with listeners for that type, the calling view included. A missing type fails
 * with 125008. Success is answered once the scripts are posted, not after the listeners have run.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;
import com.kwai.yoda.event.EventParams;
import com.kwai.yoda.event.WebViewEventCommunication;
import com.kwai.yoda.util.GsonUtil;

/**
 * 页面间派发事件: every open web view's listeners of the type get the data.
 */
public class DispatchEventFunction extends YodaBridgeFunction {
    public DispatchEventFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) throws YodaException {
        EventParams eventParams = GsonUtil.fromJson(params, EventParams.class);
        if (eventParams == null || eventParams.mType == null) {
            throw new YodaException(125008, "dispatchEvent fail");
        }
        // mData is JSON text; a null or empty value reaches each listener as the empty JSON
        // object.
        WebViewEventCommunication.getInstance().dispatchEventToAll(eventParams.mType, eventParams.mData);
        generateSuccessResult(namespace, functionName, callBack);
    }
}

/*
 * Handles the bridge call that unsubscribes the page from an event. Params are parsed by Gson into
 * EventParams and passed, with the web view, to the shared WebViewEventCommunication instance, and
 * then success is reported.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;
import com.kwai.yoda.event.EventParams;
import com.kwai.yoda.event.WebViewEventCommunication;
import com.kwai.yoda.util.GsonUtil;

/**
 * 取消页面事件订阅，比如取消 from native to web 等类型的事件订阅
 */
public class RemoveEventListenerFunction extends YodaBridgeFunction {
    public RemoveEventListenerFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        try {
            EventParams eventParams = GsonUtil.fromJson(params, EventParams.class);
            // A missing web view, or params that parse to null, raise YodaException 125008. The
            // catch rethrows it unwrapped, so the caller gets the exception and no error callback
            // is sent.
            if (mWebView == null || eventParams == null) {
                throw new YodaException(125008, "removeEvent fail");
            }
            WebViewEventCommunication.getInstance().removeEventListener(mWebView, eventParams);
            generateSuccessResult(namespace, functionName, callBack);
        } catch (YodaException e) {
            throw sneakyThrow(e);
        }
    }

    // 不经包装地抛出受检异常
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable e) throws E {
        throw (E) e;
    }
}

/*
 * Handles the bridge call that stores how the hardware back key should behave, writing the params'
 * behavior string into the web view's run-time state.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.bridge.YodaBaseWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置物理返回行为
 */
public class SetPhysicalBackFunction extends YodaBridgeFunction {
    public SetPhysicalBackFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        try {
            // Without a web view or run-time state, the params are not even parsed and success is
            // still reported. A missing behavior key is stored as an empty string.
            if (mWebView != null && mWebView.getRunTimeState() != null) {
                JSONObject jsonObject = new JSONObject(params);
                mWebView.getRunTimeState()
                    .setPhysicalBackBehavior(jsonObject.optString("behavior"));
            }
            generateSuccessResult(namespace, functionName, callBack);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // 不经包装地抛出受检异常
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable e) throws E {
        throw (E) e;
    }
}

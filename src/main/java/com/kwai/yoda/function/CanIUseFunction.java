/*
 * Answers whether a function exists in either the bridge's system map or its custom map, and
 * whether the web view's security checker passes both the current load url and that function. The
 * result code is always 1: an unknown function gives canUse false rather than an error. Params
 * that are not JSON throw from the JSONObject constructor.
 */
package com.kwai.yoda.function;

import com.google.gson.annotations.SerializedName;
import com.kwai.yoda.bridge.YodaBaseWebView;

import org.json.JSONObject;

import java.util.Map;

/**
 * 能否调用: whether namespace.name exists and this page may call it.
 */
public class CanIUseFunction extends YodaBridgeFunction {

    public CanIUseFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) throws Exception {
        JSONObject json = new JSONObject(params);
        // optString gives "" for a missing key, and "" is then looked up as a namespace like any
        // other.
        String ns = json.optString("namespace");
        String name = json.optString("name");
        CanIUseResultParams resultParams = new CanIUseResultParams();
        resultParams.mResult = 1;
        resultParams.mCanUse = (exists(mWebView.mJavascriptBridge.getSystemFunctionMap(), ns, name)
                || exists(mWebView.mJavascriptBridge.getCustomFunctionMap(), ns, name))
                && mWebView.mSecurityPolicyChecker.checkUrl(mWebView.getLoadUrl())
                && mWebView.mSecurityPolicyChecker.checkFunction(ns, name);
        callBackFunction(resultParams, namespace, functionName, null, callBack);
    }

    private static boolean exists(Map<String, Map<String, IFunction>> functions, String ns, String name) {
        Map<String, IFunction> map = functions.get(ns);
        // A namespace that exists without the name still gives false.
        return map != null && map.containsKey(name);
    }

    public static class CanIUseResultParams extends FunctionResultParams {
        @SerializedName("canUse")
        public boolean mCanUse;
    }
}

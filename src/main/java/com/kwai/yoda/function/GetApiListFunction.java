/*
 * Answers a page's request for the bridge functions it may call. It walks the system map and then
 * the custom function map of the web view's bridge, keeps each name the security checker allows,
 * and returns the names as "namespace.name" strings with result 1.
 */
package com.kwai.yoda.function;

import com.google.gson.annotations.SerializedName;
import com.kwai.yoda.bridge.YodaBaseWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 可用接口列表: "namespace.function" for every function the page may call.
 */
public class GetApiListFunction extends YodaBridgeFunction {

    public GetApiListFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        ApiListResultParams resultParams = new ApiListResultParams();
        resultParams.mResult = 1;
        resultParams.mData = new ArrayList<>();
        // The URL check is done once for the whole call; if the loaded URL fails it, the list
        // comes back empty but still with result 1.
        boolean urlAllowed = mWebView.mSecurityPolicyChecker.checkUrl(mWebView.getLoadUrl());
        add(resultParams.mData, mWebView.mJavascriptBridge.getSystemFunctionMap(), urlAllowed);
        add(resultParams.mData, mWebView.mJavascriptBridge.getCustomFunctionMap(), urlAllowed);
        callBackFunction(resultParams, namespace, functionName, null, callBack);
    }

    private void add(List<String> list, Map<String, Map<String, IFunction>> functions, boolean urlAllowed) {
        for (Map.Entry<String, Map<String, IFunction>> entry : functions.entrySet()) {
            for (String name : entry.getValue().keySet()) {
                // Both checks must pass: namespace "ui" with function "showToast" adds
                // "ui.showToast" only when the URL and that pair are allowed.
                if (urlAllowed && mWebView.mSecurityPolicyChecker.checkFunction(entry.getKey(), name)) {
                    list.add(entry.getKey() + "." + name);
                }
            }
        }
    }

    public static class ApiListResultParams extends FunctionResultParams {
        @SerializedName("data")
        public List<String> mData;
    }
}

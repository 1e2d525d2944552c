/*
 * Reports the current network type string that NetUtil reads from the web view's context, with
 * result 1 and no use of params.
 */
package com.kwai.yoda.function;

import com.google.gson.annotations.SerializedName;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.util.NetUtil;

/**
 * 网络类型: "WIFI", "4G", "3G", "2G", "MOBILE" or "NONE".
 */
public class GetNetworkTypeFunction extends YodaBridgeFunction {

    public GetNetworkTypeFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        NetworkTypeResultParams resultParams = new NetworkTypeResultParams();
        resultParams.mResult = 1;
        // The value is whatever NetUtil returns for the context; this class adds no mapping of its
        // own.
        resultParams.mNet = NetUtil.getNetType(mWebView.getContext());
        callBackFunction(resultParams, namespace, functionName, null, callBack);
    }

    public static class NetworkTypeResultParams extends FunctionResultParams {
        @SerializedName("net")
        public String mNet;
    }
}

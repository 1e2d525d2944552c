/*
 * Returns the data map and launch options held by the web view's launch model, always with result
 * 1.
 */
package com.kwai.yoda.function;

import com.google.gson.annotations.SerializedName;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.LaunchOptionParams;

import java.util.Map;

/**
 * 启动参数: the data and options the page was opened with.
 */
public class GetLaunchParamsFunction extends YodaBridgeFunction {

    public GetLaunchParamsFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        LaunchModel launchModel = mWebView.getLaunchModel();
        LaunchParamsResultParams resultParams = new LaunchParamsResultParams();
        resultParams.mResult = 1;
        // With no launch model the page still gets success, with data and launchOptions left null.
        if (launchModel != null) {
            resultParams.mData = launchModel.getDataParams();
            resultParams.mLaunchOptions = launchModel.getLaunchOptions();
        }
        callBackFunction(resultParams, namespace, functionName, null, callBack);
    }

    /**
     * The fields hold whatever the model's getters return; nothing here builds or changes them.
     */
    public static class LaunchParamsResultParams extends FunctionResultParams {
        @SerializedName("data")
        public Map<String, Object> mData;
        @SerializedName("launchOptions")
        public LaunchOptionParams mLaunchOptions;
    }
}

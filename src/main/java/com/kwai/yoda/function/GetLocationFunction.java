/*
 * Hands the page the latitude and longitude the app last put in the Azeroth common params, or
 * error 125002 when those params are absent.
 */
package com.kwai.yoda.function;

import com.google.gson.annotations.SerializedName;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.configs.InitCommonParams;
import com.kwai.yoda.bridge.YodaBaseWebView;

/**
 * 位置: the last location the app gave in its common params.
 */
public class GetLocationFunction extends YodaBridgeFunction {

    public GetLocationFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        InitCommonParams common = Azeroth.get().getCommonParams();
        // Same code 125002 as the app info function but with a location message; no success result
        // is sent in this case.
        if (common == null) {
            generateErrorResult(namespace, functionName, 125002, "location unavailable", callBack);
            return;
        }
        LocationResultParams resultParams = new LocationResultParams();
        resultParams.mResult = 1;
        resultParams.mLatitude = common.getLatitude();
        resultParams.mLongitude = common.getLongitude();
        callBackFunction(resultParams, namespace, functionName, null, callBack);
    }

    /**
     * Primitive doubles, so unlike the string fields of the other results lat and lon cannot be
     * null.
     */
    public static class LocationResultParams extends FunctionResultParams {
        @SerializedName("lat")
        public double mLatitude;
        @SerializedName("lon")
        public double mLongitude;
    }
}

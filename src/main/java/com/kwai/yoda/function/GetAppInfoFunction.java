/*
 * Returns the app, user and locale fields held in the Azeroth common params to the page, or error
 * 125002 when those params are absent.
 */
package com.kwai.yoda.function;

import com.google.gson.annotations.SerializedName;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.configs.InitCommonParams;
import com.kwai.yoda.bridge.YodaBaseWebView;

/**
 * 应用信息, from the common params the app gave at start.
 */
public class GetAppInfoFunction extends YodaBridgeFunction {

    public GetAppInfoFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        AppInfoResultParams resultParams = new AppInfoResultParams();
        InitCommonParams common = Azeroth.get().getCommonParams();
        // Without common params no field can be filled, so the call ends with error code 125002
        // and no success result is sent.
        if (common == null) {
            generateErrorResult(namespace, functionName, 125002, "common params not set", callBack);
            return;
        }
        // Each field is copied as its getter returns it; a null from a getter is copied as null.
        resultParams.mResult = 1;
        resultParams.mDid = common.getDeviceId();
        resultParams.mVer = common.getVersion();
        resultParams.mAppVer = common.getAppVersion();
        resultParams.mKpf = common.getPlatform();
        resultParams.mKpn = common.getProductName();
        resultParams.mChannel = common.getChannel();
        resultParams.mUserId = common.getUserId();
        resultParams.mCountryCode = common.getCountryIso();
        resultParams.mLanguage = common.getLanguage();
        callBackFunction(resultParams, namespace, functionName, null, callBack);
    }

    /**
     * Extra fields sent next to result and message. The short JSON keys such as did, kpf, kpn and
     * c are the names the page reads, so renaming a Java field is safe but changing a
     * SerializedName value is not.
     */
    public static class AppInfoResultParams extends FunctionResultParams {
        @SerializedName("did")
        public String mDid;
        @SerializedName("ver")
        public String mVer;
        @SerializedName("appver")
        public String mAppVer;
        @SerializedName("kpf")
        public String mKpf;
        @SerializedName("kpn")
        public String mKpn;
        @SerializedName("c")
        public String mChannel;
        @SerializedName("userId")
        public String mUserId;
        @SerializedName("countryCode")
        public String mCountryCode;
        @SerializedName("language")
        public String mLanguage;
    }
}

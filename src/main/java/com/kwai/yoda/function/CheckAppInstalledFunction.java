/*
 * Looks the package up through the package manager: found means installed true,
 * NameNotFoundException means false. The result code is 1 either way.
 */
package com.kwai.yoda.function;

import android.content.pm.PackageManager;

import com.google.gson.annotations.SerializedName;
import com.kwai.yoda.bridge.YodaBaseWebView;

import org.json.JSONObject;

/**
 * 检查应用是否安装; params {"identifier": package name}.
 */
public class CheckAppInstalledFunction extends YodaBridgeFunction {

    public CheckAppInstalledFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) throws Exception {
        // A missing identifier gives "", which is looked up like any other name.
        String packageName = new JSONObject(params).optString("identifier");
        InstalledResultParams resultParams = new InstalledResultParams();
        resultParams.mResult = 1;
        try {
            // Flag 0 asks for no extra details; only whether the call succeeds is used.
            mWebView.getContext().getPackageManager().getPackageInfo(packageName, 0);
            resultParams.mInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            resultParams.mInstalled = false;
        }
        callBackFunction(resultParams, namespace, functionName, null, callBack);
    }

    public static class InstalledResultParams extends FunctionResultParams {
        @SerializedName("installed")
        public boolean mInstalled;
    }
}

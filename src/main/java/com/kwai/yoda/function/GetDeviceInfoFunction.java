/*
 * Returns Android build facts to the page with result 1; it reads only static Build fields,
 * ignores params and has no error path.
 */
package com.kwai.yoda.function;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.kwai.yoda.bridge.YodaBaseWebView;

/**
 * 设备信息: system, model and device name.
 */
public class GetDeviceInfoFunction extends YodaBridgeFunction {

    public GetDeviceInfoFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        DeviceInfoResultParams resultParams = new DeviceInfoResultParams();
        resultParams.mResult = 1;
        resultParams.mSys = "Android " + Build.VERSION.RELEASE;
        // Example: manufacturer X and model Y give mod "X(Y)", and sys is "Android " followed by
        // the release string.
        resultParams.mMod = Build.MANUFACTURER + "(" + Build.MODEL + ")";
        resultParams.mDeviceName = Build.DEVICE;
        callBackFunction(resultParams, namespace, functionName, null, callBack);
    }

    public static class DeviceInfoResultParams extends FunctionResultParams {
        @SerializedName("sys")
        public String mSys;
        @SerializedName("mod")
        public String mMod;
        @SerializedName("deviceName")
        public String mDeviceName;
    }
}

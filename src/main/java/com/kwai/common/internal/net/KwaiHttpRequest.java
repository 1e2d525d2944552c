package com.kwai.common.internal.net;

import android.os.Build;

import com.kwai.common.KwaiGameConstant;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认请求头 every sdk request carries: app, sdk, device and system.
 */
public class KwaiHttpRequest {

    public Map<String, String> getDefaultHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("app-id", String.valueOf(DataUtil.getAppId()));
        headers.put("sdk-version", KwaiGameConstant.VERSION);
        headers.put("app-version", DataUtil.getAppVersionName());
        headers.put("device-id", String.valueOf(DataUtil.getDeviceId()));
        headers.put("device-model", Build.MODEL);
        headers.put("os", "android");
        headers.put("os-version", Build.VERSION.RELEASE);
        headers.put("Accept-Language", SystemUtil.getAcceptLanguage());
        return headers;
    }
}

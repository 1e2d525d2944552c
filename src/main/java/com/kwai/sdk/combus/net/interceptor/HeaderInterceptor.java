/*
 * Builds a fresh map of device, app, network and locale attributes for every request and adds each
 * entry as a header. Optional attributes such as OAID, IMEI, gid, network type and the touch
 * referrer are included only when non-empty; the rest are put unconditionally.
 */
package com.kwai.sdk.combus.net.interceptor;

import android.text.TextUtils;

import com.kwai.sdk.business.notify.TouchEventManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.util.DeviceUtil2;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.NetworkUtils2;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Constructs request header with few instructive attributes.
 */
public class HeaderInterceptor implements Interceptor {

    public static Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();

        headers.put("device-id", DeviceUtil2.getDeviceId(GlobalData2.getContext()));
        if (!TextUtils.isEmpty(DeviceUtil2.getOaid())) {
            // The OAID and IMEI are sent only after passing through DeviceUtil2.encodeId.
            headers.put("device-oaid", DeviceUtil2.encodeId(DeviceUtil2.getOaid()));
        }

        if (!TextUtils.isEmpty(DeviceUtil2.getImei())) {
            headers.put("device-imei", DeviceUtil2.encodeId(DeviceUtil2.getImei()));
        }

        // Carries the same value as device-id under a second name, added only when that value is
        // non-empty.
        if (!TextUtils.isEmpty(DeviceUtil2.getDeviceId(GlobalData2.getContext()))) {
            headers.put("kanas-device-id", DeviceUtil2.getDeviceId(GlobalData2.getContext()));
        }

        headers.put("os", "ANDROID_PHONE");
        headers.put("os-version", DeviceUtil2.getOsVersion());
        // URLEncoder.encode(String) uses the platform default charset and turns spaces and
        // non-ASCII characters in the model and ROM names into percent escapes.
        headers.put("device-model", URLEncoder.encode(DeviceUtil2.getDeviceModel()));
        headers.put("device-rom", URLEncoder.encode(DeviceUtil2.getDeviceRom()));
        String networktype = NetworkUtils2.getActiveNetworkTypeName();
        if (!TextUtils.isEmpty(networktype)) {
            headers.put("network-type", networktype);
        }
        headers.put("sdk-version", DeviceUtil2.getSdkVersion());
        headers.put("kwai-sdk-version", DeviceUtil2.getCoreVersion());
        // Indexes 0 and 1 of the same array feed app-version and app-version-code.
        headers.put("app-version", DeviceUtil2.getAppVersionInfo()[0]);
        headers.put("app-version-code", DeviceUtil2.getAppVersionInfo()[1]);
        headers.put("package", GlobalData2.getContext().getPackageName());

        headers.put("channel", "ks");

        headers.put("user-agent", "game-cloud-sdk");
        if (!TextUtils.isEmpty(DeviceUtil2.getGid())) {
            headers.put("gid", DeviceUtil2.getGid());
        }
        // referrer
        String touchInfo = TouchEventManager.getInstance().getCurrentUrl();
        // The touch manager's current URL is sent as act_referrer only when it is non-empty.
        if (!TextUtils.isEmpty(touchInfo)) {
            headers.put("act_referrer", touchInfo);
        }

        headers.put("sdk-branch", "");

        headers.put("distribution-channels", KwaiUtils.getChannelName());

        //多语言
        headers.put("locale", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
        headers.put("context-app-id", GlobalData2.getAppId());
        return headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        Request.Builder requestBuilder = original.newBuilder();

        Map<String, String> headers = buildHeaders();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Null values become "" because OkHttp's addHeader rejects null. addHeader appends, so
            // a header the request already had is sent with both values.
            requestBuilder.addHeader(entry.getKey(), TextUtils.isEmpty(entry.getValue()) ? "" : entry.getValue());
        }
        Request request = requestBuilder.build();

        return chain.proceed(request);
    }
}

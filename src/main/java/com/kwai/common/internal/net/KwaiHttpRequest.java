/*
 * Builds the identity that every sdk request carries, once as a header map and once as cookies
 * scoped to the target url's host. Both read the app id and device id from DataUtil on each call,
 * so a changed id shows up in the next request.
 */
package com.kwai.common.internal.net;

import android.os.Build;

import com.kwai.common.KwaiGameConstant;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 默认请求头 every sdk request carries: app, sdk, device and system.
 */
public class KwaiHttpRequest {

    /**
     * Returns a new map on each call, so a caller may add or overwrite entries without affecting
     * other requests.
     */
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

    /**
     * The cookies every sdk request carries (app and device), for the url's host; a new list the
     * caller may add to.
     */
    public static List<Cookie> getDefaultCookie(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        // hostOnlyDomain limits the cookie to exactly url.host() and not its subdomains. The
        // numeric ids are turned into text with String.valueOf.
        cookies.add(new Cookie.Builder().hostOnlyDomain(url.host()).name("app_id").value(String.valueOf(DataUtil.getAppId())).build());
        cookies.add(new Cookie.Builder().hostOnlyDomain(url.host()).name("did").value(String.valueOf(DataUtil.getDeviceId())).build());
        return cookies;
    }
}

/*
 * Builds every server URL from one root that is read from a system property on each call. The API,
 * pay and web pages all share that root. buildUrl adds the OAuth authorize query, using
 * GlobalData2's app id and the host package name as the redirect scheme.
 */
package com.kwai.sdk.combus.net;

import android.net.Uri;

import com.kwai.sdk.combus.GlobalData2;

/**
 * sdk服务端地址。根地址取自设置项 jalrotro.api.root，未设置时指向本机
 */
public class UrlConfig {
    public static final String ROOT_PROPERTY = "jalrotro.api.root";
    private static final String DEFAULT_ROOT = "http://127.0.0.1/";

    /**
     * 接口根地址，不带结尾的 "/"
     */
    public static String getBaseUrl() {
        // Read on every call, so a property changed at runtime affects later URLs. KwaiHttp's
        // Retrofit keeps the value it read at construction.
        String root = System.getProperty(ROOT_PROPERTY, DEFAULT_ROOT);
        return root.endsWith("/") ? root.substring(0, root.length() - 1) : root;
    }

    /**
     * Pay requests use the same root as the API.
     */
    public static String getPayBaseUrl() {
        return getBaseUrl();
    }

    /**
     * H5授权页，授权后重定向到 "包名://login/result?code=..."，由 KwaiH5LoginView 拦截
     */
    public static String buildUrl(String scope) {
        // Example: app id X and package com.a give
        // root/oauth2/authorize?app_id=X&response_type=code&scope=...&redirect_uri=com.a%3A%2F%2Flogin%2Fresult.
        // appendQueryParameter encodes each value. GlobalData2's context must already be set.
        return Uri.parse(getBaseUrl() + "/oauth2/authorize").buildUpon()
                .appendQueryParameter("app_id", GlobalData2.getAppId())
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("scope", scope)
                .appendQueryParameter("redirect_uri", GlobalData2.getContext().getPackageName() + "://login/result")
                .build().toString();
    }

    public static String getLoginH5Url(String scope) {
        return buildUrl(scope);
    }

    /**
     * 注销账号页
     */
    public static String getLogoutUrl() {
        return getBaseUrl() + "/web/app/account/delete";
    }

    public static String getLogReportUrl() {
        return getBaseUrl() + "/game/log/report";
    }

    public static String getPermissionUrl() {
        return getBaseUrl() + "/game/permission";
    }

    public static String getPrivacyUrl() {
        return getBaseUrl() + "/game/gmpolicy";
    }

    public static String getUserAgreementUrl() {
        return getBaseUrl() + "/game/agreement";
    }
}

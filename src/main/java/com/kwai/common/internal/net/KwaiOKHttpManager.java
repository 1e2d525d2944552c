/*
 * Builds OkHttp clients that share fixed timeouts, an HttpCostInterceptor network interceptor and
 * a cookie jar that only injects cookies. The single instance is reached through ins().
 * getDefaultOKHttpClient builds one client without extra cookies and caches it, while
 * createOKHttpClient(Map) builds a new client on every call.
 */
package com.kwai.common.internal.net;

import com.kwai.common.KwaiGameConstant;
import com.kwai.common.internal.log.Flog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 管理Okhttp3
 */
public class KwaiOKHttpManager {

    /**
     * Timeout values are in seconds, because createOKHttpClient applies them with
     * TimeUnit.SECONDS.
     */
    private long mDefaultConnectTimeOut;
    private long mDefaultReadTimeOut;

    /**
     * Cookies set by responses are only logged and never stored. Each request gets
     * KwaiHttpRequest.getDefaultCookie(url), then one host-only cookie per map entry scoped to the
     * request's host, so the returned list must accept add.
     */
    private CookieJar createCookieJar(final Map<String, String> cookiesMap) {
        return new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                Flog.d("KwaiOKHttpManager", "saveFromResponse");
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = KwaiHttpRequest.getDefaultCookie(url);
                for (Map.Entry<String, String> entry : cookiesMap.entrySet()) {
                    cookies.add(new Cookie.Builder().hostOnlyDomain(url.host()).name(entry.getKey()).value(entry.getValue()).build());
                }
                return cookies;
            }
        };
    }

    /**
     * The holder class is initialized on the first call, so the instance is created lazily and
     * only once by the JVM's class initialization.
     */
    public static KwaiOKHttpManager ins() {
        return KwaiOKHttpManagerHolder.INSTANCE;
    }

    public OkHttpClient createOKHttpClient(List<Interceptor> interceptors, List<Interceptor> networkInterceptors,
                                           Map<String, String> cookies, long connectTimeout, long readTimeout) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        builder.readTimeout(readTimeout, TimeUnit.SECONDS);
        builder.cookieJar(createCookieJar(cookies));
        // Interceptors are registered in list order. Application interceptors run once per call,
        // and network interceptors run for each network request OkHttp makes.
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }

        for (Interceptor interceptor : networkInterceptors) {
            builder.addNetworkInterceptor(interceptor);
        }

        return builder.build();
    }

    private static class KwaiOKHttpManagerHolder {
        private static KwaiOKHttpManager INSTANCE = new KwaiOKHttpManager();
    }

    private OkHttpClient mOkHttpClient;

    private KwaiOKHttpManager() {
        // Test users get 120-second connect and read timeouts, and all others get 10 seconds.
        mDefaultConnectTimeOut = KwaiGameConstant.isUserTest ? 120 : 10;
        mDefaultReadTimeOut = KwaiGameConstant.isUserTest ? 120 : 10;
    }

    /**
     * Builds the client on the first call with no extra cookies and returns that same client
     * afterward, so later timeout changes do not affect it.
     */
    public OkHttpClient getDefaultOKHttpClient() {
        if (mOkHttpClient == null) {
            List<Interceptor> networkInterceptors = new ArrayList<>();
            networkInterceptors.add(new HttpCostInterceptor());
            List<Interceptor> interceptors = Collections.emptyList();
            Map<String, String> cookies = Collections.emptyMap();
            mOkHttpClient = createOKHttpClient(interceptors, networkInterceptors, cookies,
                    mDefaultConnectTimeOut, mDefaultReadTimeOut);
        }
        return mOkHttpClient;
    }

    public OkHttpClient createOKHttpClient(Map<String, String> cookies) {
        List<Interceptor> networkInterceptors = new ArrayList<>();
        networkInterceptors.add(new HttpCostInterceptor());
        List<Interceptor> interceptors = Collections.emptyList();
        return createOKHttpClient(interceptors, networkInterceptors, cookies,
                mDefaultConnectTimeOut, mDefaultReadTimeOut);
    }
}

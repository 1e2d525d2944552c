/*
 * Builds one shared OkHttp client and Retrofit instance. Every request gets the common headers and
 * the dynamic base URL rewrite, plus the cookies registered for its exact path. Callers get
 * Retrofit interfaces through getService, which keeps one proxy per interface. They register
 * per-path cookies with addCookie and removeCookie, which the cookie jar reads on each request.
 * Requests that do not go through Retrofit can start from getDefaultRequestBuild to get the same
 * headers.
 */
package com.kwai.sdk.combus.net;

import com.kwai.sdk.combus.net.interceptor.DynamicBaseUrlInterceptor;
import com.kwai.sdk.combus.net.interceptor.HeaderInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * sdk的网络请求入口：统一的请求头、按接口路径携带的cookie、接口服务缓存
 */
public class KwaiHttp {
    /**
     * Volatile so the double-checked locking in ins() never hands out a partly constructed object.
     */
    private static volatile KwaiHttp instance;

    /**
     * 接口路径 -> (cookie名 -> 值)
     */
    private final Map<String, Map<String, String>> pathCookies = new ConcurrentHashMap<>();
    /**
     * Interface class mapped to its Retrofit proxy, so retrofit.create runs about once per
     * interface.
     */
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private final OkHttpClient okHttpClient;
    private final Retrofit retrofit;

    private KwaiHttp() {
        // Application interceptors run in the order they were added: HeaderInterceptor first, then
        // DynamicBaseUrlInterceptor.
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new DynamicBaseUrlInterceptor())
                .cookieJar(new CookieJar() {
                    // Cookies set by server responses are dropped. Only values registered with
                    // addCookie are ever sent.
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = new ArrayList<>();
                        // Matches the encoded path exactly. After addCookie("/a/b", "sid", "1"), a
                        // request to host/a/b sends sid=1, but /a/b/ and /a send nothing.
                        Map<String, String> values = pathCookies.get(url.encodedPath());
                        if (values != null) {
                            for (Map.Entry<String, String> entry : values.entrySet()) {
                                // Each cookie is built for the request's own host and path, so the
                                // same entries go to whichever host serves that path.
                                cookies.add(new Cookie.Builder().name(entry.getKey()).value(entry.getValue())
                                        .domain(url.host()).path(url.encodedPath()).build());
                            }
                        }
                        return cookies;
                    }
                })
                .build();
        // The base URL is read once, here. getBaseUrl drops the trailing "/" and it is added back
        // because Retrofit requires one. The scalars converter is registered before Gson, so
        // String and primitive bodies are handled as plain text and everything else goes to Gson.
        retrofit = new Retrofit.Builder()
                .baseUrl(UrlConfig.getBaseUrl() + "/")
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null.
     */
    public static KwaiHttp ins() {
        if (instance == null) {
            synchronized (KwaiHttp.class) {
                if (instance == null) {
                    instance = new KwaiHttp();
                }
            }
        }
        return instance;
    }

    /**
     * On a miss the proxy is created and stored, and later calls return the cached one. The cast
     * relies on the map holding only proxies created for their own key class.
     */
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            service = retrofit.create(clazz);
            services.put(clazz, service);
        }
        return (T) service;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * 请求 path 时带上该cookie，空值不设置
     */
    public void addCookie(String path, String name, String value) {
        // A null value is ignored. It does not clear a cookie already stored under that name; use
        // removeCookie for that.
        if (value == null) {
            return;
        }
        Map<String, String> values = pathCookies.get(path);
        // The inner map is created on first use of a path and is never removed, even after its
        // last cookie is gone.
        if (values == null) {
            values = new ConcurrentHashMap<>();
            pathCookies.put(path, values);
        }
        values.put(name, value);
    }

    /**
     * Does nothing if the path or the name was never registered.
     */
    public void removeCookie(String path, String name) {
        Map<String, String> values = pathCookies.get(path);
        if (values != null) {
            values.remove(name);
        }
    }

    public static Map<String, String> getDefaultHeaders() {
        return HeaderInterceptor.buildHeaders();
    }

    /**
     * 带默认请求头的Request.Builder，用于不走retrofit的请求
     */
    public static Request.Builder getDefaultRequestBuild() {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> entry : getDefaultHeaders().entrySet()) {
            // Null header values are sent as an empty string because OkHttp's header() rejects
            // null. header() also replaces any earlier value with the same name.
            builder.header(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder;
    }
}

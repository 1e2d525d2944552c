/*
 * Redirects a request that carries a "baseUrl" header. Scheme, host and port come from that value,
 * its path segments are placed in front of the request's own, and the header is removed before the
 * request goes on. Requests without the header pass through unchanged.
 */
package com.kwai.sdk.combus.net.interceptor;

import android.text.TextUtils;

import com.kwai.sdk.combus.logging.Logger2;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 使用请求头 "baseUrl" 中的地址替换请求的 scheme、host、port 及前置路径
 */
public class DynamicBaseUrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        String newBaseUrl = request.header("baseUrl");
        if (!TextUtils.isEmpty(newBaseUrl)) {
            Logger2.debug("DynamicBasUrlInterceptor", "newBaseUrl : " + newBaseUrl);
            HttpUrl oldHttpUrl = request.url();
            HttpUrl baseUrl = HttpUrl.parse(newBaseUrl);
            HttpUrl.Builder builder = oldHttpUrl.newBuilder()
                .scheme(baseUrl.scheme())
                .host(baseUrl.host())
                .port(baseUrl.port());
            // For example, base segments [api, v2] and request segments [users, 1] give [api, v2,
            // users, 1]. Removing index 0 once per old segment empties the path before the base
            // segments are added.
            if (baseUrl.pathSegments() != null && !baseUrl.pathSegments().isEmpty()) {
                List<String> oldPathSegments = oldHttpUrl.pathSegments();
                if (oldPathSegments != null && !oldPathSegments.isEmpty()) {
                    int size = oldPathSegments.size();
                    for (int i = 0; i < size; i++) {
                        builder.removePathSegment(0);
                    }
                }
                for (String newSeg : baseUrl.pathSegments()) {
                    builder.addPathSegment(newSeg);
                }
                if (oldPathSegments != null && !oldPathSegments.isEmpty()) {
                    for (String old : oldPathSegments) {
                        builder.addPathSegment(old);
                    }
                }
            }

            // Removing the header keeps it from being sent to the server.
            request = request.newBuilder().removeHeader("baseUrl").url(builder.build()).build();
            return chain.proceed(request);
        } else {
            return chain.proceed(request);
        }
    }
}

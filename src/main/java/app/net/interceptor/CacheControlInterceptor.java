/*
 * OkHttp interceptor that replaces each request's Cache-Control with one of three policies chosen
 * by the two constructor flags, keeping the request's method and body.
 */
package app.net.interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheControlInterceptor implements Interceptor {
    public boolean strictMode;
    public boolean cacheEnabled;

    public CacheControlInterceptor(boolean strictMode, boolean cacheEnabled) {
        this.strictMode = strictMode;
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // With cacheEnabled and strictMode the request asks for max-age 10 s and max-stale 0; with
        // cacheEnabled alone it asks for no-cache; with cacheEnabled false it asks for max-age 10
        // s and max-stale 60 s.
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        if (cacheEnabled) {
            if (strictMode) {
                cacheBuilder.maxAge(10, TimeUnit.SECONDS).maxStale(0, TimeUnit.SECONDS);
            } else {
                cacheBuilder.noCache();
            }
        } else {
            cacheBuilder.maxAge(10, TimeUnit.SECONDS).maxStale(60, TimeUnit.SECONDS);
        }
        // Setting the cache control replaces any Cache-Control header the request already carried.
        builder.cacheControl(cacheBuilder.build()).method(request.method(), request.body());
        return chain.proceed(builder.build());
    }
}

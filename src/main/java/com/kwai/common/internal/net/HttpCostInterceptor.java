/*
 * An OkHttp interceptor that logs each call's url, status code and elapsed milliseconds at debug
 * level, or its failure message. Otherwise it returns or rethrows exactly what the chain produced.
 */
package com.kwai.common.internal.net;

import com.kwai.common.internal.log.Flog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求耗时: writes each network call's url, status and time taken to the sdk log.
 */
public class HttpCostInterceptor implements Interceptor {
    private static final String TAG = "HttpCost";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        try {
            Response response = chain.proceed(request);
            // Elapsed time runs until proceed returns, and integer division drops fractions, so
            // 1,999,999 ns logs as 1ms.
            Flog.d(TAG, request.url() + " code=" + response.code() + " cost=" + (System.nanoTime() - start) / 1000000 + "ms");
            return response;
        } catch (IOException e) {
            Flog.d(TAG, request.url() + " failed cost=" + (System.nanoTime() - start) / 1000000 + "ms " + e.getMessage());
            throw e;
        }
    }
}

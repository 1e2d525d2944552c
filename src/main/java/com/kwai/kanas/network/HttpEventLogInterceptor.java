/*
 * OkHttp interceptor that turns any exception raised while proceeding with the request into an
 * HttpEventLogException. The wrapper carries the request, the HTTP code and the Expires header, so
 * listeners can recover them from the cause chain.
 */
package com.kwai.kanas.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpEventLogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String expires = "";
        Request request = chain.request();
        Response response;
        int code = 0;
        // A non-2xx response is closed and thrown as an IOException, which the catch below wraps.
        // When proceed itself throws, code stays 0 and expires stays empty; expires is null if the
        // response lacks that header.
        try {
            response = chain.proceed(request);
            code = response.code();
            expires = response.header("Expires");
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException(response.code() + ", " + response.message());
            } else {
                return response;
            }
        } catch (Exception e) {
            // Rethrown unchanged so an exception already wrapped further down the chain isn't
            // wrapped twice.
            if (e instanceof HttpEventLogException) {
                throw e;
            } else {
                throw new HttpEventLogException(e, request, code, expires);
            }
        }
    }
}

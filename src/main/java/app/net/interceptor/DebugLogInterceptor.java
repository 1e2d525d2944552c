/*
 * Logs each call twice, around chain.proceed. The time covers the whole rest of the chain, network
 * included.
 */
package app.net.interceptor;

import java.io.IOException;

import app.logging.AppLog;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Debug builds only: logs each request's method and URL, and the response code and time.
 */
public class DebugLogInterceptor extends BaseInterceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        AppLog.logDebugScoped("Http", request.method() + " " + request.url());
        // If proceed throws, the exception passes through and only the first line is logged. The
        // response is returned untouched.
        Response response = chain.proceed(request);
        AppLog.logDebugScoped("Http", response.code() + " " + request.url() + " ("
                + (System.currentTimeMillis() - start) + " ms)");
        return response;
    }
}

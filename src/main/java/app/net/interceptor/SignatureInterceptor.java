/*
 * OkHttp interceptor that replaces each request's URL with the string returned by Tools before
 * passing the request down the chain; newBuilder keeps the headers, method and body.
 */
package app.net.interceptor;

import app.logging.AppLog;

import com.netease.nep.Tools;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class SignatureInterceptor implements Interceptor {
    // Rewrites the request URL with a signed one; POST requests include the body in the signature.
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url;
        if ("POST".equals(request.method())) {
            // The body is copied into a buffer and read as UTF-8 so it can be passed as text
            // alongside the URL.
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            url = Tools.b(request.url().toString(), buffer.readUtf8());
        } else {
            url = Tools.a(request.url().toString());
        }
        AppLog.logDebugScoped("SignatureInterceptor", "intercept url : \n" + url);
        request = request.newBuilder().url(url).build();
        return chain.proceed(request);
    }
}

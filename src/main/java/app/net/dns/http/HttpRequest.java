/*
 * Sends one blocking request and passes the answer to a ResponseHandler. Headers go to it for
 * every status, and the body only for 2xx codes. The connection is disconnected in every case,
 * exceptions included.
 */
package app.net.dns.http;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * One HTTP request over HttpURLConnection. The method defaults to GET (POST when a body is
 * given); headers with an empty name are not sent; the answer goes to the handler. Returns the
 * HTTP status code. Cookies are not read.
 */
public class HttpRequest {

    public static <T> int execute(String url, byte[] body, String method, HashMap<String, String> headers,
                                  ResponseHandler<T> handler) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // With a null method, a body gives POST and no body gives GET. A given method such as
            // "PUT" is used as it is, with or without a body.
            connection.setRequestMethod(TextUtils.isEmpty(method) ? (body == null ? "GET" : "POST") : method);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (!TextUtils.isEmpty(header.getKey())) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            if (body != null) {
                // setDoOutput must come before getOutputStream. The try-with-resources closes the
                // stream, so the body is complete before the response is read.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            Map<String, String> cookies = new HashMap<>();
            handler.handleHeaders(connection.getHeaderFields(), code, cookies);
            // Bodies of other codes are never read, since getInputStream would throw for 4xx and
            // 5xx. The length passed is -1 when the server sends none.
            if (code >= 200 && code < 300) {
                try (InputStream in = connection.getInputStream()) {
                    handler.handleStream(in, connection.getContentLength(), cookies);
                } catch (JSONException e) {
                    // Lets callers catch parse failures as the declared IOException.
                    throw new IOException(e);
                }
            }
            return code;
        } finally {
            connection.disconnect();
        }
    }
}

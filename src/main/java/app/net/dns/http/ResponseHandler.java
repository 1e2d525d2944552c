/*
 * HttpRequest calls handleHeaders for every status and then calls handleStream only for 2xx
 * answers. A JSONException from handleStream reaches the caller wrapped in an IOException.
 */
package app.net.dns.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Reads an HTTP answer: first its headers, then its body.
 */
public interface ResponseHandler<T> {

    void handleHeaders(Map<String, List<String>> headers, int httpCode, Map<String, String> responseCookie);

    T handleStream(InputStream stream, int contentLen, Map<String, String> responseCookie) throws IOException, JSONException;
}

/*
 * Blocking HTTP helpers built on HttpURLConnection that return the response body as a UTF-8 string
 * and turn any failure into an empty string instead of an exception. sendRequest opens the
 * connection, applies timeouts, method and headers, writes a POST payload, then hands the response
 * stream to readStream. The finally block disconnects the connection on every path. A POST payload
 * is either a raw body or form-encoded params, which can be RSA-encrypted and Base64-encoded.
 */
package app.net;

import android.text.TextUtils;

import app.logging.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import app.util2.Base64Util;
import app.util2.RSAUtils;

public class HttpClient {
    /**
     * Fixed 15-second connect and read timeouts, no headers, and the body sent as is.
     */
    public static String postBody(String url, String body) {
        return sendRequest(url, 15000, 15000, "POST", null, body, null, null);
    }

    /**
     * Reads in 4 KB chunks until end of stream, then decodes all bytes at once so multibyte UTF-8
     * characters split across chunks stay intact; if a read fails, the result stays empty rather
     * than partial.
     */
    public static String readStream(InputStream stream) {
        String line = "";
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (true) {
                int count = stream.read(buffer, 0, 4096);
                if (count == -1) {
                    break;
                }
                outputStream.write(buffer, 0, count);
            }
            outputStream.flush();
            line = outputStream.toString("UTF-8");
            stream.close();
            outputStream.close();
        } catch (Exception e) {
            AppLog.logErrorTrace("HttpURLConnectionClient", e);
        }
        return line;
    }

    /**
     * Returns "" for an empty url, for any thrown exception, or for a null stream; getInputStream
     * throws on error status codes, so those responses also end as "".
     */
    public static String sendRequest(String url, int connectTimeout, int readTimeout, String method, Map<String, String> headers, String body, Map<String, String> params, String rsaPubKey) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        HttpURLConnection connection = null;
        try {
            URL targetUrl = new URL(url);
            if (url.trim().startsWith("https")) {
                connection = (HttpsURLConnection) targetUrl.openConnection();
            } else {
                connection = (HttpURLConnection) targetUrl.openConnection();
            }
            connection.setReadTimeout(readTimeout);
            connection.setConnectTimeout(connectTimeout);
            if ("POST".equalsIgnoreCase(method)) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
            } else {
                connection.setRequestMethod("GET");
                connection.setUseCaches(false);
            }
            // Headers must be set here, before getOutputStream or getResponseCode connects,
            // because request properties cannot change after that.
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if ("POST".equalsIgnoreCase(method)) {
                // A non-empty body wins, and params and rsaPubKey are then ignored; a GET sends
                // neither.
                if (!TextUtils.isEmpty(body)) {
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.flush();
                    out.close();
                } else if (params != null && params.size() > 0) {
                    // Builds key=value pairs joined by "&" in the map's iteration order; an empty
                    // value leaves just the key and "=", so {a:"1", b:""} gives "a=1&b=".
                    StringBuilder paramsBuilder = new StringBuilder();
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        if (paramsBuilder.length() > 0) {
                            paramsBuilder.append("&");
                        }
                        paramsBuilder.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                        paramsBuilder.append("=");
                        if (!TextUtils.isEmpty(param.getValue())) {
                            paramsBuilder.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                        }
                    }
                    String formBody = paramsBuilder.toString();
                    if (!TextUtils.isEmpty(rsaPubKey)) {
                        formBody = Base64Util.encode(RSAUtils.encryptByPublicKey(formBody.getBytes("UTF-8"), rsaPubKey));
                        // This header is set before the output stream is opened, for the same
                        // reason as the custom headers.
                        connection.setRequestProperty("Encryption", "rsa");
                    }
                    OutputStream out = connection.getOutputStream();
                    out.write(formBody.getBytes("UTF-8"));
                    out.flush();
                    out.close();
                }
            }
            // Asking for the response code sends the request and reads the status before the body
            // is read.
            AppLog.logDebugScoped("HttpURLConnectionClient", "httRequst code:" + connection.getResponseCode());
            InputStream inputStream = connection.getInputStream();
            if (inputStream != null) {
                return readStream(inputStream);
            }
            return "";
        } catch (Exception e) {
            AppLog.logErrorTrace("HttpURLConnectionClient", e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

/*
 * Fetches a URL's body as text over HttpURLConnection, with gzip handling and timeouts set per
 * call. get and getQuick differ only in their timeouts, and both go through requestText.
 * requestText checks the URL, passes it through Tools.a before opening it, adds headers, and
 * returns the body only for HTTP 200. initDefaultSslSocketFactory installs a process-wide TLS
 * socket factory on HttpsURLConnection, built from the platform trust store, and later HTTPS
 * connections made this way use it.
 */
package app.net.util;

import com.netease.nep.Tools;

import app.logging.AppLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * HTTP请求工具类
 */
public class HttpHelper {

    private static final String TAG = "HttpHelper";

    /**
     * Both values are in milliseconds, as HttpURLConnection's timeout setters expect.
     */
    private static final int CONNECT_TIME_OUT_DEFAULT = 10000;  // 10 seconds
    private static final int READ_TIME_OUT_DEFAULT = 30000;  // 30 seconds

    /**
     * 打开HTTP连接，获取字符串
     */
    public static String get(String url) {
        return requestText(url, CONNECT_TIME_OUT_DEFAULT, READ_TIME_OUT_DEFAULT, null);
    }


    /**
     * Returns null for an invalid URL, a status other than 200, or any exception. A 200 response
     * with an empty body returns an empty string. Null headers add nothing beyond Accept-Encoding.
     */
    public static String requestText(String urlString, int connectTimeout, int readTimeout, HashMap<String, String> headers) {
        // The check runs on the raw string, before Tools.a is applied.
        if (!isValidUrl(urlString)) {
            return null;
        }
        AppLog.logDebugScoped(TAG, "HttpUrlConnection:" + urlString);
        HttpURLConnection urlConnection = null;
        BufferedReader responseReader = null;
        try {
            URL url = new URL(Tools.a(urlString));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(connectTimeout);
            urlConnection.setReadTimeout(readTimeout);
            // Because this header is set explicitly, the body is decompressed below by checking
            // Content-Encoding.
            urlConnection.setRequestProperty("Accept-Encoding", "gzip");
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // getResponseCode sends the request, so every request property must be set before this
            // line.
            int responseCode = urlConnection.getResponseCode();
            AppLog.logDebugScoped(TAG, "responseCode = " + responseCode);
            String contentEncode = urlConnection.getContentEncoding();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                StringBuilder response = new StringBuilder();
                // The test uses contains, so a value such as "x-gzip" also takes the gzip path.
                if (contentEncode != null && contentEncode.contains("gzip")) {
                    GZIPInputStream gis = new GZIPInputStream(urlConnection.getInputStream());
                    responseReader = new BufferedReader(new InputStreamReader(gis));
                    while ((line = responseReader.readLine()) != null) {
                        // readLine strips line terminators and each line gets "\n" added, so
                        // "a\r\nb" becomes "a\nb\n".
                        response.append(line).append("\n");
                    }
                } else {
                    responseReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    while ((line = responseReader.readLine()) != null) {
                        response.append(line).append("\n");
                    }
                }
                // This drops the "\n" added after the last line, so "a\nb\n" becomes "a\nb". A
                // body "a\n" also ends as "a", losing its own final newline.
                if (response.length() > 0) {
                    response.deleteCharAt(response.length() - 1);
                }
                return response.toString();
            } else {
                return null;
            }
        } catch (Exception e) {
            // The error is logged, and control falls through to the final return null.
            AppLog.logErrorTrace(TAG, e);
        } finally {
            // The finally block also runs after the return above, closing the reader (and with it
            // the gzip or raw stream) and disconnecting.
            try {
                if (responseReader != null) {
                    responseReader.close();
                }
            } catch (Exception e) {
                AppLog.logErrorTrace(TAG, e);
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }


    /**
     * Each check is passed to the platform default verifier, which is looked up at the time of the
     * call.
     */
    public static final HostnameVerifier hostnameVerifier = (hostname, session) ->
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);


    /**
     * 使用系统默认的证书校验设置 HttpsURLConnection 的 SSLSocketFactory
     */
    public static void initDefaultSslSocketFactory() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, factory.getTrustManagers(), new SecureRandom());
            // This default applies to every HttpsURLConnection created afterwards that does not
            // set its own factory. If an exception occurs, the previous default stays in place.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 打开HTTP连接，获取字符串
     */
    public static String getQuick(String url) {
        // The timeouts are halved and cut to a third: 5000 ms to connect and 10000 ms to read.
        return requestText(url, CONNECT_TIME_OUT_DEFAULT / 2, READ_TIME_OUT_DEFAULT / 3, null);
    }


    /**
     * 简单校验http地址
     */
    public static boolean isValidUrl(String url) {
        if (url == null) {
            return false;
        }
        try {
            new URL(url);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }

}

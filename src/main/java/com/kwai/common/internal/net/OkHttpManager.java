/*
 * Wraps OkHttp for blocking HTTP calls that return the response body as a string, with helpers for
 * building URLs, headers, clients, progress-reporting request bodies and logging callbacks. Each
 * HttpProxyImpl method follows the same path: it merges the default headers with the caller's
 * headers and builds the URL or body. It then creates a fresh client through getOkHttpClient with
 * the shared sOnceCookie map, runs the call synchronously, and returns the body on a 2xx status or
 * null otherwise. Cookies reach requests only through that map and the game id and token from
 * KwaiUserDispatcher; response cookies are never kept. Every call blocks the calling thread until
 * it completes or times out.
 */
package com.kwai.common.internal.net;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.common.KwaiGameConstant;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.plugins.router.KwaiUserDispatcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import org.json.JSONObject;

public class OkHttpManager {
  private static final String TAG = "OkHttpManager";

  /**
   * Appends params as an encoded query string, starting with "&" if the URL already has a "?" and
   * with "?" otherwise, and skipping entries whose value is null. Each pair is followed by "&" and
   * the last appended character is then removed, so buildUrl("a?x=1", {k: "v w"}) yields
   * "a?x=1&k=v+w", and an empty map gives back the URL unchanged. If encoding throws, the key is
   * kept with an empty value.
   */
  public static String buildUrl(String url, Map<String, String> params) {
    if (params == null) {
      return url;
    }
    StringBuilder builder = new StringBuilder(url);
    if (url.contains("?")) {
      builder.append("&");
    } else {
      builder.append("?");
    }

    for (Map.Entry<String, String> entry : params.entrySet()) {
      if (entry.getValue() == null) {
        continue;
      }
      builder.append(entry.getKey()).append("=");
      try {
        builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
      } catch (UnsupportedEncodingException e) {
        Flog.e("NetUtil", e.getMessage());
      }
      builder.append("&");
    }
    builder.deleteCharAt(builder.length() - 1);
    return builder.toString();
  }

  /**
   * Each call builds a new KwaiHttpRequest and returns its header map; HttpProxyImpl puts the
   * caller's headers into that map, so the map must allow changes.
   */
  public static Map<String, String> getDefaultHeaders() {
    return new KwaiHttpRequest().getDefaultHeaders();
  }

  public static Request.Builder getDefaultRequestBuild() {
    return getDefaultRequestBuild(getDefaultHeaders());
  }


  /**
   * A new client is built on every call, and the cookies map is read each time a request is sent,
   * not copied when the client is built.
   */
  public static OkHttpClient getOkHttpClient(Map<String, String> cookies) {
    // Connect and read timeouts are both 120 seconds when KwaiGameConstant.isUserTest is set and
    // 10 seconds otherwise; the two conditions are written in opposite order but give the same
    // result.
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
        .connectTimeout(KwaiGameConstant.isUserTest ? 2 * 60 : 10, TimeUnit.SECONDS)
        .readTimeout(!KwaiGameConstant.isUserTest ? 10 : 2 * 60, TimeUnit.SECONDS)
        .cookieJar(new CookieJar() {
          // Response cookies are dropped, so a Set-Cookie header from the server has no effect on
          // later requests.
          @Override
          public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
          }

          // Every entry of the cookies map becomes a host-only cookie for whatever host the
          // request goes to, so the same values are sent to any host.
          @Override
          public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> list = new ArrayList();
            if (cookies != null) {
              for (Map.Entry<String, String> entry : cookies.entrySet()) {
                list.add(new Cookie.Builder()
                    .hostOnlyDomain(url.host()).name(entry.getKey()).value(entry.getValue()).build());
              }
            }
            // The game token and id are added only when a game id is set, and each only if the
            // caller's map has no entry of that name, so a caller-supplied game_token or game_id
            // wins.
            if (!TextUtils.isEmpty(KwaiUserDispatcher.getInstance().getGameId())) {
              if (cookies == null || cookies.get("game_token") == null) {
                list.add(new Cookie.Builder()
                    .hostOnlyDomain(url.host()).name("game_token").value(KwaiUserDispatcher.getInstance().getGameToken()).build());
              }
              if (cookies == null || cookies.get("game_id") == null) {
                list.add(new Cookie.Builder()
                    .hostOnlyDomain(url.host()).name("game_id").value(KwaiUserDispatcher.getInstance().getGameId()).build());
              }
            }
            return list;
          }
        })
        .addNetworkInterceptor(
            new HttpCostInterceptor()
        )
        .build();
    return okHttpClient;
  }

  /**
   * A null header value is sent as an empty string, and a null or empty map gives a builder with
   * no headers.
   */
  private static Request.Builder getDefaultRequestBuild(Map<String, String> headers) {
    Request.Builder builder = new Request.Builder();
    if (headers != null && headers.size() > 0) {
      for (Map.Entry<String, String> entry : headers.entrySet()) {
        builder.addHeader(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
      }
    }
    return builder;
  }


  /**
   * Receives upload progress and outcome; of its methods, only onResponseProgress is called here,
   * by ProgressRequestBody.
   */
  public interface UploadListener {

    void onComplete(String data, String requestId);

    void onError(int errorCode, String message);

    void onResponseProgress(long Progress, long contentLength, boolean done);
  }


  /**
   * Passes length and type through from the wrapped body and reports each write to the listener.
   */
  public static class ProgressRequestBody extends RequestBody {


    private BufferedSink bufferedSink;

    private RequestBody requestBody;

    private UploadListener mListener;

    public ProgressRequestBody(RequestBody requestBody, UploadListener listener) {
      this.requestBody = requestBody;
      this.mListener = listener;
    }


    /**
     * Bytes are forwarded first, then the running total is reported. The total is read on the
     * first write and read again while it is 0, so with a length of 1000 written as 600 then 400
     * the listener sees (600, 1000, false) then (1000, 1000, true); an unknown length of -1 never
     * marks done.
     */
    private Sink sink(BufferedSink sink) {
      return new ForwardingSink(sink) {
        long bytesWritten = 0L;
        long contentLength = 0L;

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
          super.write(source, byteCount);
          if (contentLength == 0) {
            contentLength = contentLength();
          }
          bytesWritten += byteCount;

          if (mListener != null) {
            mListener.onResponseProgress(bytesWritten, contentLength, bytesWritten == contentLength);
          }

        }
      };
    }

    @Override
    public long contentLength() throws IOException {
      return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
      return requestBody.contentType();
    }


    /**
     * The buffered wrapper is created on the first write and reused afterwards; flush pushes the
     * last buffered bytes through the counting sink, so the final progress call happens before
     * writeTo returns.
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
      if (bufferedSink == null) {
        bufferedSink = Okio.buffer(sink(sink));
      }
      requestBody.writeTo(bufferedSink);
      bufferedSink.flush();
    }
  }

  /**
   * Logs failures and non-2xx responses under tag, then forwards to the wrapped callback if one is
   * set; logging is skipped when tag is null or empty.
   */
  public static class OkHttpCallBack implements Callback {
    public Callback callback;
    public String tag;

    public OkHttpCallBack(String tag, Callback callback) {
      this.callback = callback;
      this.tag = tag;
    }

    @Override
    public void onFailure(Call call, IOException e) {
      if (!TextUtils.isEmpty(tag)) {
        String str = " 请求网络异常 " + e.getMessage();
        Flog.e(tag, str);
        Flog.logException(e);
      }
      if (callback != null) {
        callback.onFailure(call, e);
      }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
      // A non-2xx response is still passed on to onResponse; only the log line marks it.
      if (response != null && !response.isSuccessful() && !TextUtils.isEmpty(tag)) {
        String str = " 请求网络异常 " + response.code() + " " + response.message();
        Flog.e(tag, str);
      }
      if (callback != null) {
        callback.onResponse(call, response);
      }
    }
  }


  public static class HttpProxyImpl {

    /**
     * Cookies attached to every request these methods make; setOnceCookie replaces them, and they
     * stay until the next setOnceCookie call.
     */
    private static Map<String, String> sOnceCookie = new HashMap<>();

    /**
     * Returns null for a null or empty map so postFormJSON can use "{}" instead; entries with null
     * values are left out, so a map holding only null values gives "{}".
     */
    private static String buildJson(Map<String, String> params) {
      if (params == null || params.size() == 0) {
        return null;
      }
      JSONObject jsonObject = new JSONObject();
      try {
        for (String key : params.keySet()) {
          if (params.get(key) == null) {
            continue;
          }
          jsonObject.put(key, params.get(key));
        }
      } catch (Exception e) {
      }

      return jsonObject.toString();
    }

    /**
     * Caller headers override default headers with the same name, and params go into the query
     * string. The body is returned for a 2xx status; any other status or an exception returns
     * null, and the URL is logged in both cases.
     */
    public static String get(String url, Map<String, String> params, Map<String, String> headers) {
      Map<String, String> map = getDefaultHeaders();
      if (headers != null && headers.size() > 0) {
        map.putAll(headers);
      }
      String requestUrl = buildUrl(url, params);
      Request request = getDefaultRequestBuild(map).get().url(requestUrl).build();

      try {
        Response execute = getOkHttpClient(sOnceCookie).newCall(request).execute();
        if (execute != null && execute.isSuccessful()) {
          // Reading the body as a string consumes and closes it.
          return execute.body().string();
        } else {
          if (execute != null) {
            Flog.e(TAG, "请求失败" + execute.code());
          }
        }
      } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
        Flog.d(TAG, e.getMessage());
        Flog.logException(e);
      }
      Flog.e(TAG, "请求失败get:" + url);
      return null;
    }

    /**
     * Posts body as application/json, with params in the query string. Unlike get, a failure is
     * logged only with the status code or exception text, not the URL.
     */
    public static String postData(String url, Map<String, String> params, String body, Map<String, String> headers) {
      Map<String, String> map = getDefaultHeaders();
      if (headers != null && headers.size() > 0) {
        map.putAll(headers);
      }
      url = buildUrl(url, params);
      MediaType JSON = MediaType.parse("application/json");
      RequestBody requestBody = RequestBody.create(JSON, body);
      Request request = getDefaultRequestBuild(map).post(requestBody).url(url).build();
      try {
        Response execute = getOkHttpClient(sOnceCookie).newCall(request).execute();
        if (execute != null && execute.isSuccessful()) {
          return execute.body().string();
        } else {
          if (execute != null) {
            Flog.e(TAG, "请求失败" + execute.code());
          }
        }
      } catch (Exception e) {
        Flog.d(TAG, e.toString());
      }
      return null;
    }

    /**
     * Same request flow as postData, but the JSON body is built from params instead of being
     * passed in.
     */
    public static String postFormJSON(String url, Map<String, String> params, Map<String, String> headers) {
      Map<String, String> map = getDefaultHeaders();
      if (headers != null && headers.size() > 0) {
        map.putAll(headers);
      }
      String requestUrl = buildUrl(url, params);
      MediaType JSON = MediaType.parse("application/json");
      // params are sent twice, once in the query string and once as the JSON body. An empty map
      // is sent as an empty JSON object.
      String json = buildJson(params);
      RequestBody requestBody = RequestBody.create(JSON, json == null ? "{}" : json);
      Request request = getDefaultRequestBuild(map).post(requestBody).url(requestUrl).build();
      try {
        Response execute = getOkHttpClient(sOnceCookie).newCall(request).execute();
        if (execute != null && execute.isSuccessful()) {
          return execute.body().string();
        } else {
          if (execute != null) {
            Flog.e(TAG, "请求失败" + execute.code());
          }
        }
      } catch (Exception e) {
        Flog.d(TAG, e.getMessage());
        Flog.logException(e);
      }
      Flog.e(TAG, "请求失败:" + url);
      return null;
    }

    /**
     * Sends params only in a form-encoded body, not in the URL, in the map's iteration order.
     */
    public static String postFrom(String url, Map<String, String> params, Map<String, String> headers) {
      Map<String, String> map = getDefaultHeaders();
      if (headers != null && headers.size() > 0) {
        map.putAll(headers);
      }
      FormBody.Builder form = new FormBody.Builder();
      if (params != null) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
          form.add(entry.getKey(), entry.getValue());
        }
      }
      Request request = getDefaultRequestBuild(map).post(form.build()).url(url).build();
      try {
        Response execute = getOkHttpClient(sOnceCookie).newCall(request).execute();
        if (execute != null && execute.isSuccessful()) {
          return execute.body().string();
        } else {
          if (execute != null) {
            Flog.e(TAG, "请求失败" + execute.code());
          }
        }
      } catch (Exception e) {
        Flog.d(TAG, e.getMessage());
        Flog.logException(e);
      }
      Flog.e(TAG, "请求失败:" + url);
      return null;
    }

    /**
     * 设置一次cookie
     *
     * @param cookie
     */
    public static void setOnceCookie(Map<String, String> cookie) {
      // The map is cleared before copying, so passing null removes all cookies and keys from
      // earlier calls never linger.
      sOnceCookie.clear();
      if (cookie != null) {
        sOnceCookie.putAll(cookie);
      }
    }


  }


}

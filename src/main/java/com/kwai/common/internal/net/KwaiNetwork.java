/*
 * Sends HTTP requests over HttpURLConnection and reports the timing and outcome of each call to a
 * monitoring endpoint. get merges default and caller headers through getDefaultRequestBuild,
 * appends query parameters with buildUrl, and passes the built Request to request, returning the
 * body only when the response counts as successful. request performs the exchange, catches every
 * Throwable into the returned Response, and in its finally block derives a result code that it
 * passes with the elapsed time to reportHttpCost. reportHttpCost posts its JSON report through
 * request itself, so every report is timed and reported in turn unless its URL ends with
 * "monitor".
 */
package com.kwai.common.internal.net;

import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.KwaiGameConstant;
import com.kwai.common.KwaiGameSDK;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.net.base.Request;
import com.kwai.common.internal.net.base.RequestBody;
import com.kwai.common.internal.net.base.Response;
import com.kwai.common.plugins.router.KwaiUserDispatcher;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.NetworkUtil;
import com.kwai.common.utils.ThreadUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KwaiNetwork {

    private static final String TAG = "KwaiGameNetwork";

    /**
     * Appends params to url as an encoded query string, using "&" when url already has a "?" and
     * "?" otherwise. For example, "a?x=1" with {b: "c d"} gives "a?x=1&b=c+d". Entries with null
     * values are skipped, and pairs follow the map's key order.
     */
    public static String buildUrl(String url, Map<String, String> params) {
        if (params == null) return url;
        StringBuilder stringBuilder = new StringBuilder(url);
        if (url.contains("?")) {
            stringBuilder.append("&");
        } else {
            stringBuilder.append("?");
        }
        Set<String> keys = params.keySet();
        for (String key : keys) {
            String value = params.get(key);
            if (value == null) {
                continue;
            }
            stringBuilder.append(key);
            stringBuilder.append("=");
            try {
                // If encoding fails, only the error is logged, so the pair is written as "key="
                // with an empty value.
                stringBuilder.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Flog.e(TAG, e.getMessage());
            }
            stringBuilder.append("&");

        }
        // Removes the trailing "&" after the last pair. If params is empty or every value is null,
        // this removes the "?" or "&" added above, so the original url comes back unchanged.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    /**
     * Returns the response body, or null when the status is not successful or an exception is
     * thrown. Failures are only logged and never rethrown.
     */
    public static String get(final String url, Map<String, String> params, Map<String, String> headers) {
        Map<String, String> tempHeaders = getDefaultRequestBuild(headers);
        // getDefaultRequestBuild has already written the caller's headers, with null values stored
        // as "". This loop copies only the non-null values again, so null-valued headers are sent
        // as empty strings.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getValue() != null) {
                    tempHeaders.put(entry.getKey(), entry.getValue());
                }
            }
        }
        String urlString = buildUrl(url, params);
        Request.Builder builder = new Request.Builder();


        try {
            Response response = KwaiNetwork.request(builder.get().headers(tempHeaders).url(urlString).build());
            if (response != null && response.isSuccessful()) {
                return response.body();
            } else if (response != null) {
                Flog.e(TAG, "请求失败" + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Flog.d(TAG, e.getMessage());
            Flog.logException(e);
        }
        Flog.e(TAG, "请求失败get:" + url);
        return null;
    }


    public static Map<String, String> getDefaultHeaders() {
        return new KwaiHttpRequest().getDefaultHeaders();
    }

    /**
     * Starts from the map that getDefaultHeaders returns and writes the caller's headers over it.
     * A caller value therefore replaces a default header with the same key, and a null value
     * becomes "".
     */
    public static Map<String, String> getDefaultRequestBuild(Map<String, String> headers) {
        Map<String, String> requestHeaders = getDefaultHeaders();
        // 添加额外的headers
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requestHeaders.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return requestHeaders;
    }

    /**
     * Hands the report to ThreadUtil.execute. Each report holds one monitorInfos entry with this
     * call's timestamp, command name, result code and cost in milliseconds, plus device fields at
     * the top level.
     */
    private static void reportHttpCost(final String apiName, final long reportStartTime, final long reportCost, final int resultCode) {
        // The monitor upload goes through request, which calls back into this method. Skipping
        // names ending in "monitor" keeps a report from producing another report, provided the
        // monitor URL has that ending.
        if (!apiName.endsWith("monitor")) {

            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    JSONObject jsonObjectData = new JSONObject();
                    try {
                        jsonObject.put("model", DataUtil.getDeviceModel());
                        jsonObject.put("deviceId", DataUtil.getDeviceId());
                        jsonObject.put("clientType", "Android");

                        jsonObjectData.put("apnType", NetworkUtil.getNetType(KwaiGameSDK.getApplicationContext()));
                        jsonObjectData.put("appVersion", DataUtil.getAppVersionName());
                        jsonObjectData.put("kwaiGameSDKVersion", DataUtil.getSDKVersion());
                        jsonObjectData.put("uid", KwaiUserDispatcher.getInstance().getGameId());
                        jsonObjectData.put("systemVersion", DataUtil.getSystemVersion());
                        jsonObjectData.put("clientTimestamp", reportStartTime);
                        jsonObjectData.put("cmd", apiName);
                        jsonObjectData.put("errorCode", String.valueOf(resultCode));
                        jsonObjectData.put("cost", reportCost);
                        jsonArray.put(jsonObjectData);
                        jsonObject.put("monitorInfos", jsonArray);
                        // If the monitor URL is malformed, response stays null and the log line
                        // below prints "report:null".
                        Response response = null;
                        try {
                            response = request(new Request.Builder().url(KwaiGameConstant.getMonitorUrl())
                                    .headers(KwaiNetwork.getDefaultHeaders())
                                    .post(RequestBody.createJson(jsonObject.toString())).
                                            build());
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        Log.d("monitor", "report:" + response);

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            });

        }
    }

    /**
     * Always returns a Response and never throws. Before the status line is read it is the
     * placeholder (-1, "null"). The body is set only for status 200, and any Throwable is attached
     * with setThrowable.
     */
    public static Response request(Request request) {
        HttpURLConnection httpUrlConnection = null;
        BufferedReader reader = null;
        Response response = new Response(-1, "null");
        long startTime = System.currentTimeMillis();
        long t1 = System.nanoTime();
        // Stays 0 unless getResponseCode returns. A timeout with code still 0 is reported as 999
        // below.
        int code = 0;
        boolean timeout = false;
        try {
            httpUrlConnection = (HttpURLConnection) request.url.openConnection();
            // Both the read timeout and the connect timeout are 5 * 60 * 1000 = 300000 ms, which
            // is five minutes.
            httpUrlConnection.setReadTimeout(5 * 60 * 1000);
            httpUrlConnection.setConnectTimeout(5 * 60 * 1000);
            Map<String, String> headers = request.headers;
            if (headers != null && headers.size() > 0) {
                for (String key : headers.keySet()) {
                    httpUrlConnection.setRequestProperty(key, headers.get(key));
                }
            }
            // The Cookie value taken from the caller's headers, possibly null, is passed to
            // NetworkUtil.getCookieOnce. A non-empty result replaces it, and an empty one leaves
            // the header as it was.
            String cookieValue = httpUrlConnection.getRequestProperty("Cookie");
            String cookies = NetworkUtil.getCookieOnce(cookieValue);
            if (!TextUtils.isEmpty(cookies)) {
                httpUrlConnection.setRequestProperty("Cookie", cookies);
            }

            // POST还是GET
            if (!"GET".equalsIgnoreCase(request.method)) {
                // Every method other than GET is sent as POST with this body, so such a request
                // must carry a non-null body.
                RequestBody requestBody = request.body;
                httpUrlConnection.setRequestProperty("Content-Type", requestBody.contentType());
                httpUrlConnection.setRequestMethod("POST");

                httpUrlConnection.setDoOutput(true);
                OutputStream out = httpUrlConnection.getOutputStream();
                byte[] buffer = requestBody.content();
                out.write(buffer);
                out.flush();
                out.close();
            } else {
                httpUrlConnection.setRequestMethod("GET");
            }
            response = new Response(httpUrlConnection.getResponseCode(), httpUrlConnection.getResponseMessage());
            code = response.code();
            // Only status 200 reads the stream. Other codes, including other 2xx codes, leave the
            // body unset.
            if (response.code() == 200) {
                InputStream inputStream = httpUrlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                // readLine drops line terminators, so a multi-line body is joined into one line
                // with no newlines.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                response.setBody(buffer.toString());
            }
        } catch (SocketTimeoutException e) {
            timeout = true;
            Flog.e(TAG, e.getMessage());
            response.setThrowable(e);
        } catch (MalformedURLException e) {
            Flog.e(TAG, e.getMessage());
            response.setThrowable(e);
        } catch (IOException e) {
            Flog.e(TAG, e.getMessage());
            response.setThrowable(e);
        } catch (Exception ex) {
            Flog.e(TAG, ex.getMessage());
            response.setThrowable(ex);
        } catch (Throwable t) {
            Flog.e(TAG, t.getMessage());
            response.setThrowable(t);
        } finally {
            try {
                // 上报统计接口
                long endTime = System.nanoTime();
                // 计算方法执行时间,当然也可以把这条语句放到日志记录里面
                long cost = TimeUnit.NANOSECONDS.toMillis(endTime - t1);
                // The full URL, query string included, is URL-encoded and used as the report's
                // cmd.
                String apiName = URLEncoder.encode(request.url.toString(), "UTF-8");
                int resultCode = code;
                // For a 200 JSON body, a non-null "result" gives the code: {"result":3} reports 3,
                // and a non-integer "result" falls back to 200. Otherwise a "code" of "SUCCESS" or
                // "1" reports 1, and any other "code" leaves 200.
                if (resultCode == 200 && !TextUtils.isEmpty(response.body())) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        if (!jsonObject.isNull("result")) {
                            resultCode = jsonObject.optInt("result", 200);
                        } else if (!jsonObject.isNull("code")) {
                            String codeValue = jsonObject.optString("code", "200");
                            if ("SUCCESS".equals(codeValue) || "1".equals(codeValue)) {
                                resultCode = 1;
                            }
                        }
                    } catch (JSONException e) {
                        Flog.e(TAG, e.getMessage() + "");
                    }
                }
                if (timeout && resultCode == 0) {
                    //httpget 请求http超时时 resultCode = 999
                    reportHttpCost(apiName, startTime, cost, 999);
                } else {
                    reportHttpCost(apiName, startTime, cost, resultCode);
                }

            } catch (Exception e) {
                Flog.e(TAG, e.getMessage() + "");
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Flog.e(TAG, e.getMessage());
                }
            }
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
        return response;
    }
}

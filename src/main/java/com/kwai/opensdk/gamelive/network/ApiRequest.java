/*
 * Sends signed HTTP requests to the live-streaming API and turns the JSON replies into
 * HttpResponse objects. doHttp and doHttpMultipart first ask checkCanDoHttp whether a context and
 * a network exist. They then add the fixed sid, clientId and client_key parameters, sign the
 * parameters with the account's ssecurity when account info is present, and hand off to doGet,
 * doPost or doMultipart. Those transport methods attach the headers from getHeaders, which include
 * the cookie string built from getCookieMap, and return the raw body text. The callers read the
 * "result" and "error_msg" fields and, only when result equals 1, map the whole body onto the
 * requested class with Gson, while local failures come back as negative string codes rather than
 * exceptions.
 */
package com.kwai.opensdk.gamelive.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.kwai.common.internal.net.HttpResponse;
import com.kwai.common.utils.Utils;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.common.DeviceIDUtil;
import com.kwai.opensdk.gamelive.network.sign.ClientSignatureUtils;
import com.kwai.opensdk.gamelive.network.sign.Nonce;
import com.kwai.opensdk.gamelive.ui.util.LiveUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

public class ApiRequest {
    public static int ERROR_CODE_LIVE_NO_LIVE_PERMISSION = 603;
    public static int ERROR_CODE_LIVE_NO_REAL_NAME = 80002;
    public static int ERROR_CODE_LIVE_UNDER_18 = 80003;
    public static int ERROR_CODE_LIVE_BLOCKED = 1006;
    public static int ERROR_CODE_LIVE_BE_BLOCKED = 1007;


    private static final String TAG = "ApiRequest";
    /**
     * Only a "result" field equal to this value lets the body be deserialized into the caller's
     * data class; any other value leaves the data unset.
     */
    private static final int SUCCESS = 1;

    /**
     * 参数请求方式
     */
    public enum MethodType {
        /**
         * GET carries the parameters in the query string, POST_JSON sends them as a JSON object
         * body, and POST_FORM sends them url-encoded; both POST variants go through doPost.
         */
        GET,
        POST_JSON,
        POST_FORM
    }


    /**
     * Returns null when a request may proceed, otherwise a ready-made failure: "-102" when
     * GameLive has no context, checked first because the network check needs that context, and
     * "-101" when Utils reports no network type.
     */
    public static HttpResponse checkCanDoHttp() {
        if (GameLive.getInstance().getContext() == null) {
            HttpResponse response = new HttpResponse();
            response.setCode("-102");
            return response;
        }
        if (Utils.getNetWorkType(GameLive.getInstance().getContext()) == null) {
            HttpResponse response = new HttpResponse();
            response.setCode("-101");
            return response;
        }
        return null;
    }

    /**
     * The returned code is the server's "result" as a string, "-103" when no body came back
     * (non-200 status or I/O failure), or "-104" when the body is not a JSON object. A null params
     * map is replaced, and a caller's map is modified in place with the fixed fields and the
     * signature.
     */
    public static <T> HttpResponse<T> doHttp(String apiPath, MethodType type, Map<String, Object> params, Class<T> classOfT) {
        HttpResponse response = checkCanDoHttp();
        if (response != null) {
            return response;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        // These fixed fields are added before signing, so the signature covers them.
        params.put("sid", "kuaishou.open.live");
        params.put("clientId", 22);
        params.put("client_key", "YOUR_CLIENT_KEY");

        response = new HttpResponse();
        String json = "";
        switch (type) {
            case GET:
                // For GET the parameters are signed as the query part with an empty body map; the
                // POST branch below swaps the two, so server and client must agree on which map
                // holds the data.
                if (LiveUtil.hasAccountInfo()) {
                    String signature = ClientSignatureUtils.genClientSignature("GET", apiPath, new HashMap<String, Object>(), params,
                            GameLive.getInstance().getAccountInfo().getSsecurity(), Nonce.newNonce());
                    if (!TextUtils.isEmpty(signature)) {
                        String sign = new String(signature.getBytes(), Charset.forName("UTF-8"));
                        // The signature is added only after it is computed, so it never covers
                        // itself; an empty signature leaves the parameter out and the request goes
                        // unsigned.
                        params.put("__clientSign", sign);
                    }
                }
                json = doGet(MethodToUrl.getHttpUrl(apiPath), params);
                break;
            case POST_FORM:
            case POST_JSON:
                // params cannot be null here because it was replaced above, so only the presence
                // of account info decides whether the request is signed.
                if (LiveUtil.hasAccountInfo() && params != null) {
                    String signature = ClientSignatureUtils.genClientSignature("POST", apiPath, params, new HashMap<String, Object>(),
                            GameLive.getInstance().getAccountInfo().getSsecurity(), Nonce.newNonce());
                    if (!TextUtils.isEmpty(signature)) {
                        String sign = new String(signature.getBytes(), Charset.forName("UTF-8"));
                        params.put("__clientSign", sign);
                    }
                }
                json = doPost(MethodToUrl.getHttpUrl(apiPath), type, params);
                break;
        }
        if (!TextUtils.isEmpty(json)) {
            int resCode = 0;
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A missing or non-integer "result" reads as 0, which counts as failure, so no
                // data is parsed.
                resCode = jsonObject.optInt("result", 0);
                String errorMsg = jsonObject.optString("error_msg", "");
                response.setCode(String.valueOf(resCode));
                response.setErrorMsg(errorMsg);
            } catch (Exception e) {
                response = new HttpResponse();
                response.setCode("-104");
            }
            if (resCode == SUCCESS) {
                try {
                    Gson gson = new Gson();
                    // Gson maps the entire reply, not a nested field, so classOfT describes the
                    // top-level JSON object.
                    T data = gson.fromJson(json, classOfT);
                    response.setData(data);
                } catch (Exception e) {

                }
            }
        } else {
            response = new HttpResponse();
            response.setCode("-103");
        }

        return response;
    }

    /**
     * Follows the same flow and codes as doHttp, but always signs as a POST with the parameters in
     * the body, and sends them together with the files as multipart form parts.
     */
    public static <T> HttpResponse<T> doHttpMultipart(String apiPath, Map<String, Object> params, Map<String, File> fileList, Class<T> classOfT) {
        HttpResponse response = checkCanDoHttp();
        if (response != null) {
            return response;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("sid", "kuaishou.open.live");
        params.put("clientId", 22);
        params.put("client_key", "YOUR_CLIENT_KEY");

        response = new HttpResponse();
        String json = "";
        if (LiveUtil.hasAccountInfo() && params != null) {
            String signature = ClientSignatureUtils.genClientSignature("POST", apiPath, params, new HashMap<String, Object>(),
                    GameLive.getInstance().getAccountInfo().getSsecurity(), Nonce.newNonce());
            if (!TextUtils.isEmpty(signature)) {
                String sign = new String(signature.getBytes(), Charset.forName("UTF-8"));
                params.put("__clientSign", sign);
            }
        }
        // doMultipart resolves apiPath to a full URL itself, unlike doGet and doPost, which
        // receive the URL already resolved.
        json = doMultipart(apiPath, params, fileList);
        if (!TextUtils.isEmpty(json)) {
            int resCode = 0;
            try {
                JSONObject jsonObject = new JSONObject(json);
                resCode = jsonObject.optInt("result", 0);
                String errorMsg = jsonObject.optString("error_msg", "");
                response.setCode(String.valueOf(resCode));
                response.setErrorMsg(errorMsg);
            } catch (Exception e) {
                response = new HttpResponse();
                response.setCode("-104");
            }
            if (resCode == SUCCESS) {
                try {
                    Gson gson = new Gson();
                    T data = gson.fromJson(json, classOfT);
                    response.setData(data);
                } catch (Exception e) {

                }
            }
        } else {
            response = new HttpResponse();
            response.setCode("-103");
        }

        return response;
    }

    /**
     * Returns whatever the platform's default hostname verifier decides, so installing it on a
     * connection leaves hostname checking as the platform does it.
     */
    public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            // Defer to the platform's standard hostname check
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Returns the body on status 200, null on any other status, and "" after a malformed URL or an
     * I/O error; doHttp maps both null and "" to "-103".
     */
    private static String doGet(String path, Map<String, Object> params) {
        BufferedReader in = null;
        HttpURLConnection conn = null;
        String result = "";
        try {
            URL url = new URL(buildUrl(path, params));
            if (url.getProtocol().toLowerCase().equals("https")) {
                // Reinstalls the process-wide default socket factory before the https connection
                // is opened, because a new connection takes the default factory when it is
                // created.
                trustAllHosts();
                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                https.setHostnameVerifier(DO_NOT_VERIFY);
                conn = https;
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            // Reads time out after 5 seconds and connecting after 10 seconds; either timeout
            // surfaces as an IOException and so as "".
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(10000);
            Map<String, String> header = getHeaders(GameLive.getInstance().getContext());
            if (header != null && header.size() > 0) {
                for (String key : header.keySet()) {
                    conn.setRequestProperty(key, header.get(key));
                }
            }
            // getResponseCode below sends the actual request, so the headers and the method have
            // to be set before it.
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                in = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer response = new StringBuffer();
                String line = "";
                while ((line = in.readLine()) != null) {
                    response.append(line);
                }
                result = response.toString();
                return result;
            }
            return null;
        } catch (MalformedURLException e) {
            Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());

        } catch (IOException e) {
            Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return "";
    }

    /**
     * Same return contract as doGet, but trustAllHosts runs before the URL is even parsed, and it
     * also runs for http URLs.
     */
    private static String doPost(String path, MethodType type, Map<String, Object> params) {
        BufferedReader in = null;
        HttpURLConnection conn = null;
        String result = "";
        try {
            trustAllHosts();
            URL url = new URL(path);
            if (url.getProtocol().toLowerCase().equals("https")) {
                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                https.setHostnameVerifier(DO_NOT_VERIFY);
                conn = https;
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(10000);
            Map<String, String> header = getHeaders(GameLive.getInstance().getContext());
            if (header != null && header.size() > 0) {
                for (String key : header.keySet()) {
                    conn.setRequestProperty(key, header.get(key));
                }
            }
            String body = "";
            // Only POST_JSON produces a JSON body; POST_FORM and any other type fall back to
            // url-encoded form text.
            if (type.equals(MethodType.POST_JSON)) {
                body = buildJson(params);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            } else {
                body = buildFrom(params);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            }
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // body is null only when buildFrom gets a null map or buildJson a null or empty one;
            // the fixed fields added in doHttp mean a body is always written on that path.
            if (body != null) {
                OutputStream outputStream = conn.getOutputStream();
                // getBytes uses the platform default charset, which is UTF-8 on Android and
                // matches the charset declared in Content-Type.
                outputStream.write(body.getBytes());
                outputStream.flush();
                outputStream.close();
            }

            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                in = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer response = new StringBuffer();
                String line = "";
                while ((line = in.readLine()) != null) {
                    response.append(line);
                }
                result = response.toString();
                return result;
            }
            return null;
        } catch (MalformedURLException e) {
            Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());

        } catch (IOException e) {
            Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return "";
    }

    /**
     * Returns the text from MultipartUtility.finish, or "" if any step throws; the catch covers
     * every exception, including a null parameter value failing on toString.
     */
    private static String doMultipart(String path, Map<String, Object> params, Map<String, File> fileList) {
        String result = "";
        try {
            MultipartUtility multipart = new MultipartUtility(MethodToUrl.getHttpUrl(path), "UTF-8", getHeaders(GameLive.getInstance().getContext()));
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    multipart.addFormField(key, params.get(key).toString());
                }
            }
            if (fileList != null && fileList.size() > 0) {
                for (String key : fileList.keySet()) {
                    multipart.addFilePart(key, fileList.get(key));
                }
            }
            result = multipart.finish();
        } catch (Exception ex) {
            Log.e(TAG, TextUtils.isEmpty(ex.getMessage()) ? "" : ex.getMessage());
        }
        return result;
    }


    public static String buildUrl(String url, Map<String, Object> params) {
        if (params == null) {
            return url;
        } else {
            StringBuilder sb = new StringBuilder(url);
            if (url.contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }

            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value == null) continue;
                sb.append(key);
                sb.append("=");
                try {
                    sb.append(URLEncoder.encode(value.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
                }
                sb.append("&");
            }
            // Removes the trailing "&", or the lone separator when nothing was appended, so an
            // empty map returns the URL unchanged.
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
    }

    /**
     * Produces the same pairs as buildUrl but without a leading separator, for a form body; when
     * no pair is written there is nothing to delete, so the map needs at least one non-null value,
     * which doHttp's fixed fields provide.
     */
    private static String buildFrom(Map<String, Object> params) {
        if (params == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value == null) continue;
                sb.append(key);
                sb.append("=");
                try {
                    sb.append(URLEncoder.encode(value.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
                }
                sb.append("&");
            }
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
    }

    /**
     * Null or empty input yields null rather than "{}", and null values are skipped;
     * JSONObject.put rejects non-finite doubles, which the catch logs while keeping the entries
     * added before it.
     */
    private static String buildJson(Map<String, Object> params) {
        if (params == null || params.size() == 0) {
            return null;
        } else {
            JSONObject json = new JSONObject();
            try {
                for (String key : params.keySet()) {
                    Object value = params.get(key);
                    if (value == null) continue;
                    json.put(key, value);
                }
            } catch (Exception ex) {
                Log.e(TAG, TextUtils.isEmpty(ex.getMessage()) ? "" : ex.getMessage());

            }
            return json.toString();
        }
    }

    /**
     * Always holds language, net, app and appver, with the session token and user id added only
     * when account info exists; it needs a non-null GameLive context.
     */
    public static Map<String,String> getCookieMap() {
        Map<String,String> map = new HashMap();
        map.put("language", Utils.getAcceptLanguage());
        map.put("net", Utils.getNetWorkType(GameLive.getInstance().getContext()));
        map.put("app", GameLive.getInstance().getContext().getPackageName()+"");
        map.put("appver", GameLive.getInstance().getAppVersion());
        if (LiveUtil.hasAccountInfo()) {
            map.put("kuaishou.open.live_st", GameLive.getInstance().getAccountInfo().getServiceToken());
            map.put("userId", GameLive.getInstance().getAccountInfo().getUid());
        }
        return map;
    }

    /**
     * Joins the entries as key=value separated by ";" with no spaces; the map always holds at
     * least four entries, so removing the trailing ";" never meets an empty builder.
     */
    public static String getCookieString() {
        StringBuilder sb = new StringBuilder();
        Map<String, String> cookieMap = getCookieMap();
        for (String key : cookieMap.keySet()) {
            sb.append(key);
            sb.append("=");
            sb.append(cookieMap.get(key));
            sb.append(";");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * These headers are shared by every request type, and the whole cookie string is sent as a
     * single Cookie header; context must be non-null because getPackageName is called on it.
     */
    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> header = new HashMap<>();
        header.put("User-Agent", "kuaishou-open-live-an");
        header.put("Cookie", getCookieString());
        header.put("device-id", DeviceIDUtil.getDeviceId(context));

        header.put("os", "android");
        header.put("device-model", DeviceIDUtil.getDeviceModel());
        header.put("network-TYPE", Utils.getNetWorkType(context));
        header.put("sdk-version", "0.0.1");
        header.put("app-version", GameLive.getInstance().getAppVersion());
        header.put("package", context.getPackageName() + "");

        return header;
    }

    /**
     * Installs a TLS socket factory that uses the platform's default certificate validation
     */
    public static void trustAllHosts() {
        try {
            // Initialising with null key and trust managers makes the context use the platform
            // defaults, so certificates are validated as usual.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            // The default factory is process-wide and applies to every HttpsURLConnection created
            // afterwards, not only to the ones this class opens.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            // A failure is only printed, and the previous default factory stays in place.
            e.printStackTrace();
        }
    }


}

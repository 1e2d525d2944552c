/*
 * Sends form or raw POST bodies over OkHttp and hands back the parsed JSON answer through a
 * Callback. doPostRequest picks the hosts and body, then post builds the url, query parameters and
 * headers for one host and enqueues the call, calling itself with the next index after a
 * connection failure. The client, scheme, sdk name and sub biz are fixed at construction, while
 * hosts and common params are read from Azeroth again on every request.
 */
package com.kwai.middleware.azeroth.network;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.configs.InitParams;
import com.kwai.middleware.azeroth.utils.Callback;
import com.kwai.middleware.azeroth.utils.CommonUtils;
import com.kwai.middleware.azeroth.utils.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * api 请求: posts to path on the configured hosts (the next host is tried when one cannot be
 * reached) with the common params, and parses the JSON answer into the asked type. The setting
 * jalrotro.api.root, when set, names the server instead of the hosts.
 */
public class AzerothApiRequester {

  public static final String ROOT_PROPERTY = "jalrotro.api.root";

  public final String mSdkName;
  public final String mSubBiz;
  public final boolean mUseHttps;
  public final OkHttpClient mClient;

  AzerothApiRequester(Builder builder) {
    mSdkName = builder.mSdkName;
    mSubBiz = builder.mSubBiz;
    InitApiRequesterParams params = requesterParams();
    // An explicit builder value wins; otherwise https is used when there are no requester params,
    // and params.useHttps() decides when there are.
    mUseHttps = builder.mUseHttps != null ? builder.mUseHttps : params == null || params.useHttps();
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    if (params != null) {
      List<Interceptor> interceptors = params.getCustomApiInterceptors();
      if (interceptors != null) {
        for (Interceptor interceptor : interceptors) {
          // Interceptors are added before reprocessOkHttpClientBuilder runs, so that hook sees
          // them and can still change the builder.
          clientBuilder.addInterceptor(interceptor);
        }
      }
      params.reprocessOkHttpClientBuilder(clientBuilder);
    }
    mClient = clientBuilder.build();
  }

  private static InitApiRequesterParams requesterParams() {
    InitParams initParams = Azeroth.get().getInitParams();
    return initParams == null ? null : initParams.getApiRequesterParams();
  }

  public <T> void doPostRequest(final String path, final Map<String, String> urlParams,
      final Map<String, String> postParams, final RequestBody body, final Class<T> type,
      final Callback<T> callback) {
    InitApiRequesterParams params = requesterParams();
    List<String> hosts = params == null || params.getHosts() == null ? new ArrayList<String>() : params.getHosts();
    if (hosts.isEmpty()) {
      // With no hosts the failure is reported at once on the caller's thread, not on an OkHttp
      // thread.
      callback.onFailure(new IllegalStateException("azeroth api hosts not set"));
      return;
    }
    RequestBody requestBody = body;
    // A non-empty postParams replaces body entirely, and null values are sent as empty strings.
    if (postParams != null && !postParams.isEmpty()) {
      FormBody.Builder form = new FormBody.Builder();
      for (Map.Entry<String, String> entry : postParams.entrySet()) {
        form.add(entry.getKey(), TextUtils.emptyIfNull(entry.getValue()));
      }
      requestBody = form.build();
    }
    post(hosts, 0, path, urlParams, params, requestBody, type, callback);
  }

  private <T> void post(final List<String> hosts, final int index, final String path,
      final Map<String, String> urlParams, final InitApiRequesterParams params,
      final RequestBody body, final Class<T> type, final Callback<T> callback) {
    HttpUrl.Builder url;
    String root = System.getProperty(ROOT_PROPERTY);
    if (root != null && HttpUrl.parse(root) != null) {
      url = HttpUrl.parse(root).newBuilder();
    } else {
      url = new HttpUrl.Builder().scheme(mUseHttps ? "https" : "http");
      String host = hosts.get(index);
      int colon = host.lastIndexOf(':');
      // An entry such as "h:8443" is split at its last colon into host h and port 8443; a
      // non-numeric port makes parseInt throw.
      if (colon > 0) {
        url.host(host.substring(0, colon)).port(Integer.parseInt(host.substring(colon + 1)));
      } else {
        url.host(host);
      }
    }
    // encodedPath replaces any path that came with the root property and needs a leading slash, so
    // "a/b" is sent as "/a/b".
    url.encodedPath(path.startsWith("/") ? path : "/" + path);
    BaseApiParams apiParams = params == null ? null : params.getApiParams();
    if (apiParams != null) {
      // Query parameters are appended in this order: common params, the caller's urlParams, then
      // sdkName and subBiz; addQueryParameter appends, so a repeated name is sent twice.
      for (Map.Entry<String, String> entry : apiParams.getUrlParams().entrySet()) {
        url.addQueryParameter(entry.getKey(), entry.getValue());
      }
    }
    if (urlParams != null) {
      for (Map.Entry<String, String> entry : urlParams.entrySet()) {
        url.addQueryParameter(entry.getKey(), entry.getValue());
      }
    }
    url.addQueryParameter("sdkName", mSdkName);
    if (!TextUtils.isEmpty(mSubBiz)) {
      url.addQueryParameter("subBiz", mSubBiz);
    }
    Request.Builder request = new Request.Builder().url(url.build())
        .post(body != null ? body : new FormBody.Builder().build());
    if (apiParams != null) {
      for (Map.Entry<String, String> entry : apiParams.getHeaders().entrySet()) {
        request.header(entry.getKey(), entry.getValue());
      }
    }
    mClient.newCall(request.build()).enqueue(new okhttp3.Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // Only transport failures move on to the next host, reusing the same body; with the root
        // property set, each retry goes to that same root.
        if (index + 1 < hosts.size()) {
          post(hosts, index + 1, path, urlParams, params, body, type, callback);
        } else {
          callback.onFailure(e);
        }
      }

      @Override
      public void onResponse(Call call, Response response) {
        T result;
        try {
          // An HTTP error status becomes an IOException so it reaches onFailure like a parse
          // failure, and it does not try another host.
          if (!response.isSuccessful()) {
            throw new IOException("http code " + response.code());
          }
          result = CommonUtils.GSON.fromJson(response.body().string(), type);
        } catch (Exception e) {
          callback.onFailure(e);
          return;
        } finally {
          response.close();
        }
        // onSuccess is called outside the try, so an exception thrown by the callback is not
        // turned into an onFailure call; both run on OkHttp's callback thread.
        callback.onSuccess(result);
      }
    });
  }

  /**
   * mUseHttps stays null unless setUseHttps is called, which leaves the choice to the requester
   * params.
   */
  public static class Builder {
    public final String mSdkName;
    public String mSubBiz;
    public Boolean mUseHttps;

    public Builder(String sdkName) {
      mSdkName = sdkName;
    }

    public Builder setSubBiz(String subBiz) {
      mSubBiz = subBiz;
      return this;
    }

    public Builder setUseHttps(boolean useHttps) {
      mUseHttps = useHttps;
      return this;
    }

    public AzerothApiRequester build() {
      return new AzerothApiRequester(this);
    }
  }
}

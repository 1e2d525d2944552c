/*
 * Supplies the requester setup: AzerothApiRequester reads the hosts and common params per request,
 * and the interceptors, client hook and https choice once when it is built.
 */
package com.kwai.middleware.azeroth.network;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * api 请求参数: the hosts (tried in order), the common params and the client setup.
 */
public interface InitApiRequesterParams {

  BaseApiParams getApiParams();

  List<String> getHosts();

  boolean useHttps();

  boolean useStandardSSLSocketFactory();

  List<Interceptor> getCustomApiInterceptors();

  void reprocessOkHttpClientBuilder(OkHttpClient.Builder builder);

  default boolean enableSecuritySig3() {
    return false;
  }
}

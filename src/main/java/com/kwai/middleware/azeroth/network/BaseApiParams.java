/*
 * Builds the query parameters and headers that AzerothApiRequester adds to every request, reading
 * Azeroth's common params each time so a change such as a new user id applies to the next request.
 */
package com.kwai.middleware.azeroth.network;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.configs.InitCommonParams;
import com.kwai.middleware.azeroth.utils.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共请求参数: query parameters and headers every api request carries, taken from the common
 * params at the time of the request.
 */
public class BaseApiParams {

  public Map<String, String> getUrlParams() {
    // Returns an empty map when no common params are set; otherwise every key is present, with
    // null getters sent as empty strings.
    Map<String, String> params = new HashMap<>();
    InitCommonParams common = Azeroth.get().getCommonParams();
    if (common == null) {
      return params;
    }
    params.put("kpn", TextUtils.emptyIfNull(common.getProductName()));
    params.put("kpf", TextUtils.emptyIfNull(common.getPlatform()));
    params.put("appver", TextUtils.emptyIfNull(common.getAppVersion()));
    params.put("ver", TextUtils.emptyIfNull(common.getVersion()));
    params.put("did", TextUtils.emptyIfNull(common.getDeviceId()));
    params.put("userId", TextUtils.emptyIfNull(common.getUserId()));
    params.put("language", TextUtils.emptyIfNull(common.getLanguage()));
    params.put("channel", TextUtils.emptyIfNull(common.getChannel()));
    params.put("sys", TextUtils.emptyIfNull(common.getSysRelease()));
    params.put("mod", TextUtils.emptyIfNull(common.getManufacturerAndModel()));
    return params;
  }

  public Map<String, String> getHeaders() {
    Map<String, String> headers = new HashMap<>();
    InitCommonParams common = Azeroth.get().getCommonParams();
    if (common == null) {
      return headers;
    }
    // The cookie is sent only when a token exists, as "<service id>_st=<token>", so service id s
    // and token t give "s_st=t".
    if (!TextUtils.isEmpty(common.getPassportServiceToken())) {
      headers.put("Cookie", common.getPassportServiceID() + "_st=" + common.getPassportServiceToken());
    }
    // Accept-Language is always sent once common params exist, empty when the language is null.
    headers.put("Accept-Language", TextUtils.emptyIfNull(common.getLanguage()));
    return headers;
  }
}

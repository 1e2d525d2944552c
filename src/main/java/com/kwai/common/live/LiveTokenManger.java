/*
 * Fetches live-streaming credentials for a game user with an HTTP GET and packs the outcome into a
 * LiveInfo. getLiveToken checks its arguments and the network first, picks one of two token
 * endpoints, and maps the JSON reply onto LiveInfo fields. Local failures are reported through
 * negative result codes instead of exceptions, so callers inspect the result code on the returned
 * object. A single instance is created lazily through a holder class.
 */
package com.kwai.common.live;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.net.KwaiHttpRequest;
import com.kwai.common.utils.NetworkUtil;
import com.kwai.opensdk.allin.CommonConstant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveTokenManger {

  private static final String TAG = "LiveTokenManger";

  /**
   * Holder idiom: the JVM initialises INSTANCE once, on the first getInstance call, without
   * explicit locking.
   */
  private static class LiveTokenMangerHolder {
    private static LiveTokenManger INSTANCE = new LiveTokenManger();
  }

  public static LiveTokenManger getInstance() {
    return LiveTokenMangerHolder.INSTANCE;
  }

  /**
   * Returns only after the request completes, since NetworkUtil.get hands back the response body
   * directly as a string.
   */
  public LiveInfo getLiveToken(Context context, String appId, String gameId, String gameToken, boolean isLive) {
    LiveInfo liveInfo = new LiveInfo();
    // Any empty id or token gives -1001 without sending a request.
    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(gameId) || TextUtils.isEmpty(gameToken)) {
      liveInfo.setResultCode(-1001);
      return liveInfo;
    }
    // A null network type is taken as no connection and gives -1000.
    if (NetworkUtil.getNetWorkType(context) == null) {
      liveInfo.setResultCode(-1000);
      return liveInfo;
    }

    // isLive selects the /game/live/token path, otherwise /game/watch-live/token; both are
    // appended to the login host.
    String url = isLive ? CommonConstant.getLoginHost() + "/game/live/token" : CommonConstant.getLoginHost() + "/game/watch-live/token";
    Map<String, String> bodyParam = new HashMap<>(3);
    bodyParam.put("app_id", appId);
    bodyParam.put("game_id", gameId);
    bodyParam.put("game_token", gameToken);
    String httpResult = NetworkUtil.get(url, bodyParam, new KwaiHttpRequest().getDefaultHeaders());
    if (!TextUtils.isEmpty(httpResult)) {
      try {
        JSONObject object = new JSONObject(httpResult);
        // result and error_msg are copied whatever their values, with a missing result read as 0.
        // Only result 1 fills in the user and certificate fields.
        int resultCode = object.optInt("result", 0);
        String errorMsg = object.optString("error_msg");
        liveInfo.setResultCode(resultCode);
        liveInfo.setErrorMsg(errorMsg);
        if (resultCode == 1) {
          String userId = object.optString("uid");
          String serviceToken = object.optString("service_token");
          String ssecurity = object.optString("ssecurity");
          String userIcon = object.optString("user_head");
          String gender = object.optString("user_gender");
          String userName = object.optString("user_name");
          boolean isLiveCertificate = object.optBoolean("live_certificate", false);
          String certificateUrl = object.optString("certificate_url", "");
          String certificateSid = object.optString("certificate_sid", "");
          String certificateToken = object.optString("certificate_token", "");
          String certificateKpn = object.optString("certificate_kpn", "");
          liveInfo.setUserId(userId);
          liveInfo.setServiceToken(serviceToken);
          liveInfo.setSsecurity(ssecurity);
          liveInfo.setUserIcon(userIcon);
          liveInfo.setUserGender(gender);
          liveInfo.setUserName(userName);
          liveInfo.setLiveCertificate(isLiveCertificate);
          liveInfo.setCertificateUrl(certificateUrl);
          liveInfo.setCertificateSid(certificateSid);
          liveInfo.setCertificateToken(certificateToken);
          liveInfo.setCertificateKpn(certificateKpn);
        }
        // A parsed reply returns here even with a server error code, so -10002 marks only an empty
        // body or a parse failure.
        return liveInfo;
      } catch (Throwable e) {
        Flog.e(TAG, " verificationGameToken " + e.toString());
      }
    }
    liveInfo.setResultCode(-10002);
    return liveInfo;
  }

  private LiveTokenManger() {
  }

}

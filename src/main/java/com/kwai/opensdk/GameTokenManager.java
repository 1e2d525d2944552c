/*
 * Wraps blocking HTTP calls to the login host and the phone quick-login host for anonymous login,
 * generic and code login, live and watch-live auth, token refresh and SMS-code login. Each call
 * checks its inputs first and then the network. It then posts a form and reads the JSON field
 * "result", where 1 means success. Local codes are -1001 for bad input, -1000 for no network and
 * -10002 for an empty or unparseable reply, and getErrorMsg turns any code into a display string.
 * On success, the login paths pass the server timestamp to LocalServerTimeManager. The
 * phone-number methods set one-shot cookies around their post and return the raw response body for
 * the caller to parse.
 */
package com.kwai.opensdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.LocalServerTimeManager;
import com.kwai.common.antiaddict.AddictionInfo;
import com.kwai.common.antiaddict.CertificationInfo;
import com.kwai.common.internal.config.CommonConfigManager;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.common.internal.net.KwaiHttpRequest;
import com.kwai.common.live.LiveInfo;
import com.kwai.common.login.GameLoginResponse;
import com.kwai.common.login.GameToken;
import com.kwai.common.login.KwaiTouristsUserInfo;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.DeviceUtil;
import com.kwai.common.utils.NetUtil;
import com.kwai.common.utils.NetworkUtil;
import com.kwai.common.utils.PreferenceUtil;
import com.kwai.opensdk.allin.CommonConstant;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 封装了网络操作获取游戏认证Token
 */
public class GameTokenManager {
    private static final String TAG = "GameTokenManager";

    /**
     * Never returns null. The error code carries the outcome, and a GameToken is attached only
     * when the server's result is 1.
     */
    public static GameLoginResponse createAnonymous(Context ctx, String appId, boolean showOneMin) {
        GameLoginResponse anonymousLoginResponse = new GameLoginResponse();
        // Input is validated before the network check, so an empty appId reports -1001 even when
        // offline.
        if (TextUtils.isEmpty(appId)) {
            anonymousLoginResponse.setErrorCode(-1001);
            return anonymousLoginResponse;
        }
        // A null network type from NetworkUtil is treated as no connection and reported as -1000.
        if (NetworkUtil.getNetWorkType(ctx) == null) {
            anonymousLoginResponse.setErrorCode(-1000);
            return anonymousLoginResponse;
        }
        StringBuilder url = new StringBuilder();
        url.append(CommonConstant.getLoginHost()).append("/game/anonymous");
        Map<String, String> param = new HashMap<>(1);
        param.put("app_id", appId);
        String jsonData = NetUtil.postFrom(url.toString(), param,
                getHeaders(ctx));
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject json = new JSONObject(jsonData);

                // A missing "result" reads as 0, which getErrorMsg shows as a server error. Any
                // result other than 1 returns the server code and message without a token.
                int returnCode = json.optInt("result", 0);
                String errorMsg = json.optString("error_msg");
                anonymousLoginResponse.setErrorCode(returnCode);
                anonymousLoginResponse.setErrorMsg(errorMsg);
                if (returnCode == 1) {
                    long ts = json.optLong("ts");
                    String addictionStr = json.optString("addiction");
                    String touristsUserInfo = json.optString("game_cloud_user");
                    LocalServerTimeManager.getInstance().initServerTime(ctx, ts);
                    // The fourth and fifth flags receive !showOneMin and showOneMin, so exactly
                    // one of them is true. The sixth flag is always false here.
                    GameToken gameToken = new GameToken(
                            json.optString("game_id"),
                            json.optString("game_token"), json.optString("token_sign", ""),
                            !showOneMin, showOneMin, false,
                            json.optBoolean("new_user")
                    );
                    // The refresh token is stored under the returned game_id before the nested
                    // objects are parsed. If a nested string later fails to parse as JSON, the
                    // catch below turns the response into -10002 with no token attached, but the
                    // refresh token stays saved.
                    PreferenceUtil.saveRefreshToken(ctx,
                            json.optString("game_id"),
                            json.optString("refresh_token"), "kwai");

                    // optString yields "" for a missing key, so the parse is skipped. A null
                    // result from toAddictionInfo leaves the token's addiction info unset.
                    if (!TextUtils.isEmpty(addictionStr)) {
                        AddictionInfo addictionInfo = AddictionInfo.toAddictionInfo(new JSONObject(addictionStr));
                        if (addictionInfo != null) {
                            gameToken.setAddictionInfo(addictionInfo);
                        }
                    }

                    // A missing user or password inside game_cloud_user becomes an empty string,
                    // not null.
                    if (!TextUtils.isEmpty(touristsUserInfo)) {
                        JSONObject object = new JSONObject(touristsUserInfo);
                        String user = object.optString("user", "");
                        String password = object.optString("password", "");
                        KwaiTouristsUserInfo touristsInfo = new KwaiTouristsUserInfo();
                        touristsInfo.setUser(user);
                        touristsInfo.setPassword(password);
                        gameToken.setTouristsUserInfo(touristsInfo);
                    }

                    String certificationStr = json.optString("certification");
                    if (!TextUtils.isEmpty(certificationStr)) {
                        CertificationInfo certificationInfo = CertificationInfo.toCertificationInfo(new JSONObject(certificationStr));
                        if (certificationInfo != null) {
                            gameToken.setCertificationInfo(certificationInfo);
                        }
                    }
                    anonymousLoginResponse.setGameToken(gameToken);
                }
                // Once the body parses, the server's own code is returned whatever it is. Only an
                // empty body or a thrown exception reaches the -10002 below.
                return anonymousLoginResponse;
            } catch (Throwable e) {
                Log.e(TAG, " verificationGameToken " + e.toString());
            }
        }
        anonymousLoginResponse.setErrorCode(-10002);
        return anonymousLoginResponse;
    }

    /**
     * A non-empty server message always wins. Otherwise the code picks a string resource through
     * KwaiAPIFactory.getContext(), so that context must already be set. Code -1 maps to "". Any
     * unlisted code is formatted into kwai_livesdk_login_error. For example, code 42 with an empty
     * server message yields that template filled with "42".
     */
    public static String getErrorMsg(int errorCode, String serverErrorMsg) {
        if (!TextUtils.isEmpty(serverErrorMsg)) {
            return serverErrorMsg;
        }

        if (errorCode == -1000) {
            return ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_check_network");
        } else if (errorCode == -1001) {
            return ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_http_error_param");
        } else if (errorCode == -10002) {
            return ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_http_timeout");
        } else if (errorCode == 0) {
            return ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_server_error");
        } else if (errorCode == -1003) {
            return ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_no_token");
        } else if (errorCode == -1004) {
            return ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_token_expired");
        } else if (errorCode == 100200100) {
            return ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_server_error_param");
        } else if (errorCode == 100200500) {
            return ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_server_inner_error");
        } else if (errorCode == 100201000) {
            return ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_server_bind_error");
        } else if (errorCode == 100201001) {
            return ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_server_login_expired");
        } else if (errorCode == 100201101) {
            return ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_bind_fail_has_bind_ther_account");
        } else if (errorCode == 100201102) {
            return ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_bind_fail_this_account_has_bind");
        } else if (errorCode == 100202000) {
            return ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_login_user_error");
        } else if (errorCode == 100202001) {
            return ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_login_user_expired");
        } else if (errorCode == 100201116) {
            return ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_login_user_banned");
        } else if (errorCode == -1) {
            return "";
        } else {
            return String.format(ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_login_error"), errorCode + "");
        }
    }

    /**
     * Headers come from a new KwaiHttpRequest on every call. Each request in this class gets the
     * default header set and nothing else.
     */
    private static Map<String, String> getHeaders(Context ctx) {
        KwaiHttpRequest request = new KwaiHttpRequest();
        return request.getDefaultHeaders();
    }

    /**
     * isLive chooses the live or watch-live auth path. Identity goes in the query string and the
     * optional code goes in the form body. Like createAnonymous, this returns a LiveInfo whose
     * result code carries the outcome, never null.
     */
    public static LiveInfo getLiveTokenByKwai(Context ctx, String appId, String gameId, String gameToken,
                                              String code, boolean isLive) {
        LiveInfo liveInfo = new LiveInfo();
        if (TextUtils.isEmpty(appId)) {
            liveInfo.setResultCode(-1001);
            return liveInfo;
        }
        if (NetworkUtil.getNetWorkType(ctx) == null) {
            liveInfo.setResultCode(-1000);
            return liveInfo;
        }
        StringBuilder url = new StringBuilder();
        StringBuilder params = new StringBuilder();

        // The two branches build the same query and differ only in the path.
        if (isLive) {
            url.append(CommonConstant.getLoginHost()).append("/game/live/auth");
            // The values are appended as given, with no URL encoding, so they must already be
            // valid query-string text.
            params.append("platform").append("=").append("ks");
            params.append("&app_id").append("=").append(appId);
            params.append("&game_id").append("=").append(gameId);
            params.append("&game_token").append("=").append(gameToken);
        } else {
            url.append(CommonConstant.getLoginHost()).append("/game/watch-live/auth");
            params.append("platform").append("=").append("ks");
            params.append("&app_id").append("=").append(appId);
            params.append("&game_id").append("=").append(gameId);
            params.append("&game_token").append("=").append(gameToken);
        }
        url.append("?").append(params);

        Map<String, String> param = new HashMap<>();
        // An empty code is left out, so the posted body can be an empty map.
        if (!TextUtils.isEmpty(code)) {
            param.put("code", code);
        }
        String jsonData = NetUtil.postFormJSON(url.toString(), param,
                getHeaders(ctx));

        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject json = new JSONObject(jsonData);
                int retCode = json.optInt("result", 0);
                String errorMsg = json.optString("error_msg");
                liveInfo.setResultCode(retCode);
                liveInfo.setErrorMsg(errorMsg);
                // User and certificate fields are filled only on success. The certificate values
                // default to false and "" when absent.
                if (retCode == 1) {
                    liveInfo.setUserId(json.optString("uid"));
                    liveInfo.setServiceToken(json.optString("service_token"));
                    liveInfo.setSsecurity(json.optString("ssecurity"));
                    liveInfo.setUserIcon(json.optString("user_head"));
                    liveInfo.setUserGender(json.optString("user_gender"));
                    liveInfo.setUserName(json.optString("user_name"));

                    liveInfo.setLiveCertificate(json.optBoolean("live_certificate", false));
                    liveInfo.setCertificateUrl(json.optString("certificate_url", ""));
                    liveInfo.setCertificateSid(json.optString("certificate_sid", ""));
                    liveInfo.setCertificateToken(json.optString("certificate_token", ""));
                    liveInfo.setCertificateKpn(json.optString("certificate_kpn", ""));
                }
                return liveInfo;
            } catch (Throwable e) {
                Log.e(TAG, " verificationGameToken " + e.toString());
            }
        }
        // This is reached only when the body was empty or could not be parsed.
        liveInfo.setResultCode(-10002);
        return liveInfo;
    }

    /**
     * Returns the raw response body, or "" when the input is invalid or there is no network. The
     * caller parses it.
     */
    public static String getTokenByMobileCode(Context ctx, String countryCode, String phone, String smsCode) {
        if (ctx == null || TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(smsCode)) {
            // The log names only the empty strings, so a null ctx is logged with no reason given.
            Log.e(TAG, " getTokenByMobileCode error" + (TextUtils.isEmpty(countryCode) ? " countryCode is null " : "  ")
                    + " " + (TextUtils.isEmpty(phone) ? " phone is null " : "")
                    + " " + (TextUtils.isEmpty(smsCode) ? " smsCode is null " : ""));
            return "";
        }
        if (NetworkUtil.getNetWorkType(ctx) == null) {
            return "";
        }
        StringBuilder url = new StringBuilder();
        url.append(CommonConstant.getPhoneQuickLoginHost()).append("/pass/kuaishou/login/mobileCode");

        Map<String, String> cookies = new HashMap<>();
        cookies.put("did", DataUtil.getDeviceId());
        // The language cookie joins the default locale's language and country. A zh/CN locale, for
        // example, gives "zh-CN".
        cookies.put("language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        // The cookies are set just for the next request. The empty map passed after the post
        // resets them, so they are not left in place for later calls.
        NetworkUtil.setOnceCookie(cookies);

        Map<String, String> param = new HashMap<>();
        param.put("sid", "kuaishou.oauth");
        param.put("countryCode", countryCode);
        param.put("phone", phone);
        param.put("smsCode", smsCode);
        param.put("createId", "true");

        String jsonData = NetUtil.postFrom(url.toString(), param, getHeaders(ctx));
        NetworkUtil.setOnceCookie(new HashMap<>());
        return jsonData;
    }

    /**
     * Unlike the other phone methods, countryCode is not validated here and is sent as given. The
     * device id comes from DeviceUtil with the passed context rather than from DataUtil.
     */
    public static String getTokenByTargetId(Context context, String countryCode, String phone, String multiUserToken, String targetUserId) {
        if (context == null || TextUtils.isEmpty(phone) || TextUtils.isEmpty(multiUserToken) || TextUtils.isEmpty(targetUserId)) {
            Log.e(TAG, " getTokenByTargetId error "
                    + (TextUtils.isEmpty(phone) ? " phone is null " : "") + " " + (TextUtils.isEmpty(multiUserToken) ? " multiUserToken is null" : "")
                    + " " + (TextUtils.isEmpty(targetUserId) ? " targetUserId is null" : ""));
            return "";
        }
        if (NetworkUtil.getNetWorkType(context) == null) {
            return "";
        }
        StringBuilder url = new StringBuilder();
        url.append(CommonConstant.getPhoneQuickLoginHost()).append("/pass/kuaishou/login/multiUserToken");

        Map<String, String> cookies = new HashMap<>();
        cookies.put("did", DeviceUtil.getDeviceId(context));
        cookies.put("language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        NetworkUtil.setOnceCookie(cookies);

        Map<String, String> param = new HashMap<>();
        param.put("sid", "kuaishou.oauth");
        param.put("countryCode", countryCode);
        param.put("phone", phone);
        param.put("multiUserToken", multiUserToken);
        param.put("targetUserId", targetUserId);

        String jsonData = NetUtil.postFrom(url.toString(), param, getHeaders(context));
        NetworkUtil.setOnceCookie(new HashMap<>());
        return jsonData;
    }

    /**
     * Shared login path. platform and appId go into the query string, and params must be non-empty
     * because it is the whole form body. On success the token is built with the caller's isTourist
     * flag. open_id, the once-account flag and the server message are copied onto it.
     * Certification info is set on both the token and the response.
     */
    public static GameLoginResponse login(Context ctx, String platform, String appId, Map<String, String> params, boolean isTourist, boolean isOnceAccount) {
        GameLoginResponse gameLoginResponse = new GameLoginResponse();
        // An empty params map fails here as -1001 before any network check. This is how
        // loginByKwai reports a missing code.
        if (TextUtils.isEmpty(appId) || params == null || params.isEmpty()) {
            gameLoginResponse.setErrorCode(-1001);
            return gameLoginResponse;
        }
        if (NetworkUtil.getNetWorkType(ctx) == null) {
            gameLoginResponse.setErrorCode(-1000);
            return gameLoginResponse;
        }
        StringBuilder url = new StringBuilder();
        url.append(CommonConstant.getLoginHost()).append("/game/login?");
        url.append("platform").append("=").append(platform);
        url.append("&app_id").append("=").append(appId);

        String jsonData = NetUtil.postFormJSON(url.toString(), params, getHeaders(ctx));
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject json = new JSONObject(jsonData);
                int retCode = json.optInt("result", 0);
                String errorMsg = json.optString("error_msg");
                gameLoginResponse.setErrorCode(retCode);
                gameLoginResponse.setErrorMsg(errorMsg);
                if (retCode == 1) {
                    long ts = json.optLong("ts");
                    String addictionStr = json.optString("addiction");
                    String certificationStr = json.optString("certification");

                    LocalServerTimeManager.getInstance().initServerTime(ctx, ts);
                    GameToken gameToken = new GameToken(
                            json.optString("game_id"),
                            json.optString("game_token"), json.optString("token_sign", ""),
                            isTourist, false, false, json.optBoolean("new_user")
                    );
                    gameToken.setOpenId(json.optString("open_id"));
                    gameToken.setTouristWithAccount(isOnceAccount);
                    gameToken.setErrorMsg(errorMsg);

                    if (!TextUtils.isEmpty(addictionStr)) {
                        AddictionInfo addictionInfo = AddictionInfo.toAddictionInfo(new JSONObject(addictionStr));
                        if (addictionInfo != null) {
                            gameToken.setAddictionInfo(addictionInfo);
                        }
                    }
                    if (!TextUtils.isEmpty(certificationStr)) {
                        CertificationInfo certificationInfo = CertificationInfo.toCertificationInfo(new JSONObject(certificationStr));
                        if (certificationInfo != null) {
                            gameToken.setCertificationInfo(certificationInfo);
                            gameLoginResponse.setCertificationInfo(certificationInfo);
                        }
                    }

                    gameLoginResponse.setGameToken(gameToken);
                    // The token is published through KwaiAPIFactory before the refresh token is
                    // saved. If that callback throws, the catch turns the response into -10002 and
                    // the refresh token is not stored.
                    KwaiAPIFactory.onGetGameToken(gameToken);
                    PreferenceUtil.saveRefreshToken(ctx, json.optString("game_id"), json.optString("refresh_token"), "kwai");
                }
                return gameLoginResponse;
            } catch (Throwable e) {
                Log.e(TAG, " verificationGameToken " + e.toString());
            }
        }
        gameLoginResponse.setErrorCode(-10002);
        return gameLoginResponse;
    }

    /**
     * With an empty code the map stays empty, so login returns -1001 without contacting the
     * server.
     */
    public static GameLoginResponse loginByKwai(Context ctx, String platform, String appId, String code) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }
        return login(ctx, platform, appId, params, false, false);
    }

    /**
     * refreshToken
     *
     * @param ctx
     * @param appId    appId
     * @param gameId   gameId
     * @param refToken refToken
     * @return GameLoginResponse
     */
    public static GameLoginResponse refreshTokenV2(Context ctx, String appId, String gameId, String refToken, boolean isTourist, boolean isOnceAccount) {
        // Unlike the other login calls, failures here return null rather than an error response.
        // This applies to bad input, no network, an empty body and a parse error, so callers must
        // check for null.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(gameId) || TextUtils.isEmpty(refToken)) {
            if (CommonConfigManager.isTestEnv()) {
                // This logs only in the test environment. A non-empty refresh token is printed as
                // "***", while an empty or null one is printed as is.
                Log.e(TAG, " appId is " + appId + " gameId " + gameId + " refreshToken "
                        + (TextUtils.isEmpty(refToken) ? refToken : "***"));
            }
            return null;
        }
        if (NetworkUtil.getNetWorkType(ctx) == null) {
            return null;
        }

        StringBuilder url = new StringBuilder();
        url.append(CommonConstant.getLoginHost()).append("/game/refresh_token");

        Map<String, String> params = new HashMap<>(3);
        params.put("app_id", appId);
        params.put("game_id", gameId);
        params.put("refresh_token", refToken);
        String jsonData = NetUtil.postFrom(url.toString(), params,
                getHeaders(ctx));
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject json = new JSONObject(jsonData);
                GameLoginResponse response = new GameLoginResponse();
                // Both reads of "result" default to 0, so a missing field counts as failure and
                // the response carries code 0.
                response.setErrorCode(json.optInt("result"));
                response.setErrorMsg(json.optString("error_msg"));
                if (json.optInt("result", 0) == 1) {
                    String token = json.optString("game_token");
                    String tokenSign = json.optString("token_sign");
                    long ts = json.optLong("ts");
                    String addictionStr = json.optString("addiction");
                    String certificationStr = json.optString("certification");

                    // 这是标准的SDK内通用sdk，需要处理时间同步问题
                    LocalServerTimeManager.getInstance().initServerTime(ctx, ts);
                    // The token keeps the gameId passed in, not one from the reply. This method
                    // does not store a new refresh token.
                    GameToken gameToken = new GameToken(gameId, token, tokenSign, isTourist, isOnceAccount);

                    if (!TextUtils.isEmpty(addictionStr)) {
                        AddictionInfo addictionInfo = AddictionInfo.toAddictionInfo(new JSONObject(addictionStr));
                        if (addictionInfo != null) {
                            gameToken.setAddictionInfo(addictionInfo);
                        }
                    }
                    if (!TextUtils.isEmpty(certificationStr)) {
                        CertificationInfo certificationInfo = CertificationInfo.toCertificationInfo(new JSONObject(certificationStr));
                        if (certificationInfo != null) {
                            gameToken.setCertificationInfo(certificationInfo);
                        }
                    }

                    response.setGameToken(gameToken);
                } else {
                    // A failed refresh is logged through Flog, and the response is still returned
                    // with the server's code and message.
                    Flog.e(TAG, "refreshTokenError, Code:" + response.getErrorCode() + response.getErrorMsg());
                }
                return response;
            } catch (Throwable e) {
                Log.e(TAG, " verificationGameToken " + e.toString());
            }
        }
        return null;
    }

    /**
     * Asks the server to send an SMS code. Like the other phone methods, it returns the raw body,
     * or "" on invalid input or no network, and the cookies are set around the post and then
     * reset.
     */
    public static String requestMobileCode(Context ctx, String countryCode, String phone) {
        if (ctx == null || TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phone)) {
            Log.e(TAG, " requestMobileCode error" + (TextUtils.isEmpty(countryCode) ? " countryCode is null " : "  ")
                    + " " + (TextUtils.isEmpty(phone) ? " phone is null " : ""));
            return "";
        }
        if (NetworkUtil.getNetWorkType(ctx) == null) {
            return "";
        }
        StringBuilder url = new StringBuilder();
        url.append(CommonConstant.getPhoneQuickLoginHost()).append("/pass/kuaishou/sms/requestMobileCode");

        Map<String, String> cookies = new HashMap<>();
        cookies.put("did", DataUtil.getDeviceId());
        cookies.put("language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        NetworkUtil.setOnceCookie(cookies);

        Map<String, String> param = new HashMap<>();
        param.put("sid", "kuaishou.oauth");
        param.put("type", "53");
        param.put("countryCode", countryCode);
        param.put("phone", phone);

        String jsonData = NetUtil.postFrom(url.toString(), param, getHeaders(ctx));
        NetworkUtil.setOnceCookie(new HashMap<>());
        return jsonData;
    }
}

/*
 * Builds the endpoint URLs the SDK calls and holds shared keys, package names and schemes. Many
 * getters start from one of a few roots and append a relative path: the user host ending in
 * /game/, the app host ending in /app/, the pay host ending in a slash, or fixed login and monitor
 * roots. The root is picked by public static flags such as isUserTest, isPayTest and isPushTest,
 * which are read afresh on every call, so changing a flag only affects URLs built afterwards.
 * getUniqueRequestCodeId hands out increasing request codes shared by the whole process.
 */
package com.kwai.common;

import android.content.Context;

import com.kwai.common.internal.config.CommonConfigManager;

import java.util.concurrent.atomic.AtomicInteger;

public class KwaiGameConstant {

  public static final String VERSION = "1.0.4.3-channel-stable-3925e60d148.3925e60d148";

  // 线上地址
  public static final String HOST_ONLINE = "https://api.game-online.example";
  // 内部点测试地址
  public static final String HOST_TEST = "http://open.testing.example";
  public static final String ChannelConfig = "allin_developer_config.properties";
  public static final String PLUGINS = "allin_plugin_config.xml";
  public static final String PUSH_REGISTER = "register";
  public static final String PUSH_CLICK = "ack_click";
  public static final String PUSH_ARRIVE = "ack_arrive";
  public static final String GLOBAL_ID = "gid";
  public static final String GAME_EXTENSION = "game_extension";
  public static final String GAME_ACCOUNT_ID = "game_account_id";
  public static final String PUBLISH_APP_MARKET = "distribution-channels";
  public static final int PUSH_ID_MAX = 20;

  public static final String KEY_KWAI_ACCOUNT_SWITCH = "is_show_kwai_quick_login";
  public static final String KEY_BLACK_TAG_ACCOUNT_SWITCH = "is_show_black_tag_login";
  public static final String KEY_LOCAL_OAID = "allin_sdk_oaid";
  public static final String KEY_APP_ID = "kwai_app_id";
  public static final String KEY_LIVE_ID = "kwai_live_id";
  public static final String KEY_LIVE_APP_NAME = "live_app_name";
  public static final String KEY_TAG_TYPE = "tagType";
  public static final String KEY_MONITORS = "kwai_monitors";

  public static boolean DEBUG;
  public static final String ALLIN_SDK_VERSION = "allin_sdk_version";
  public static final String CHANNEL_SDK_VERSION = "channel_sdk_version";

  /**
   * These switches are public and mutable, and this class has no setter for them; the getters read
   * them on each call. isUserTest picks the test roots for user, app and feedback URLs, isPayTest
   * does the same for pay URLs, and isPushTest for push URLs.
   */
  public static boolean ChannelDebug;
  public static boolean isPayTest;
  public static boolean isLiveTest;
  public static boolean isPushTest;
  public static boolean isMonitor;
  public static boolean isMonitorTestEnv; // true 测试环境 ,false 线上环境
  public static boolean isUserTest;
  public static boolean isFilter;

  public static boolean isHioSwitch = true;

  public static final String APP_SCHEME_KWAI = "kwai://authorization";
  public static final String APP_SCHEME_NEBULA = "ksnebula://authorization";
  public static final String PACKAGE_NAME_KWAI = "com.smile.gifmaker";
  public static final String PACKAGE_NAME_NEBULA = "com.kuaishou.nebula";

  public static final String KWAI_IMEI = "imei";
  public static final String KWAI_OAID = "oaid";
  public static final String KWAI_ANDROID_ID = "kwai_device_id";

  private static final String KWAI_LOGIN_API_HOST_ONLINE = "https://api.game-online.example";
  private static final String KWAI_LOGIN_API_HOST_TEST = "http://open.testing.example";

  private static final String HOST_QRCODE_LOGIN_ONLINE = "https://web.game-online.example/game-login-pc";
  private static final String HOST_QRCODE_LOGIN_TEST = "https://web.testing.example/game-login-pc";

  public static final String HOST_GET_USER_IP = "https://center-api.game-online.example/rest/w/game/center/pay/ip"; //获取用户支付ip地址

  private static final String HOST_CUSTOM_SERVICE_ONLINE = "https://csc.testing.example";
  private static final String HOST_CUSTOM_SERVICE_TEST = "https://csc.testing.example";

  private static final String URL_CUSTOM_SERVICE = "/help/index.html?enableWK=1&hyId=kuaishou_csc#/?entranceId=1";

  public static final int SUCCESS = 1;

  /**
   * Unlike the other getters, this one chooses by CommonConfigManager.isTestEnv() and not by the
   * static flags, so setting isUserTest does not change its result.
   */
  public static String getQRCodeLoginUrl() {
    if (CommonConfigManager.isTestEnv()) {
      return HOST_QRCODE_LOGIN_TEST;
    } else {
      return HOST_QRCODE_LOGIN_ONLINE;
    }
  }

  public static String getKsUserCenterUrl() {
    // Reads kwai_tourist_allow from the global properties. If the key is absent, getProperty
    // returns null and the concatenation writes the text null into the query.
    final String hasChange = GlobalData.getProperties().getProperty("kwai_tourist_allow");
    return getUserHost() + "/web/app/user/center?hasChange=" + hasChange;
  }

  /**
   * Uses the login host, which is fixed to the online root, and puts the caller's int in as the
   * hasChange value.
   */
  public static String getUserCenterUrl(int hasChange) {
    return getLoginHost() + "/web/app/user/center?hasChange=" + hasChange;
  }

  public static String getUserFeedBackUrl() {
    if (isUserTest) {
      return "https://web.testing.example/feedback/center";
    }

    return "https://web.game-online.example/feedback/center";
  }

  /**
   * 游戏跳转到主APP回调地址
   */
  public static String getGameRedirectUrl(String appId, String gameId, String hostToken, String redirectUrl) {
    // Values are appended as given, with no URL encoding, so callers must pass values that are
    // already encoded.
    StringBuilder gameRedirectUrlBuilder = new StringBuilder();
    gameRedirectUrlBuilder.append(getLoginHost())
      .append("/game/redirect")
      .append("?" + "app_id").append("=").append(appId)
      .append("&" + "game_id").append("=").append(gameId)
      .append("&" + "game_token").append("=").append(hostToken)
      .append("&redirect_uri")
      .append("=").append(redirectUrl);

    return gameRedirectUrlBuilder.toString();
  }

  /**
   * Always returns the online root, because no test flag switches it; every URL built on it
   * targets the online host.
   */
  public static String getLoginHost() {
    return KWAI_LOGIN_API_HOST_ONLINE;
  }


  public static String getCDKeyUrl() {
    // getUserHost ends with /game/, so the result ends in /game/gift-pack/cdkey/exchange.
    return getUserHost() + "gift-pack/cdkey/exchange";
  }

  /**
   * Root for most user-side endpoints: the test or online host chosen by isUserTest, plus /game/.
   * The relative paths appended by other getters rely on that trailing slash.
   */
  public static String getUserHost() {
    StringBuilder userUrlBuilder = new StringBuilder();
    if (isUserTest) {
      userUrlBuilder.append(HOST_TEST);
    } else {
      userUrlBuilder.append(HOST_ONLINE);
    }
    userUrlBuilder.append("/game/");
    return userUrlBuilder.toString();
  }

  /**
   * 从主APP向游戏登录回调地址
   */
  public static String getLoginRedirectUrl(Context context) {
    StringBuilder redirectUrlBuilder = new StringBuilder();
    redirectUrlBuilder.append(context.getPackageName())
      .append("://login")
      .append("/")
      .append("result");
    return redirectUrlBuilder.toString();
  }

  public static String getWebLoginUrl(String appId, String responseType, String state, String scope, Context context) {
    StringBuilder WebLoginUrlBuilder = new StringBuilder();
    // The redirect_uri is the package-name callback from getLoginRedirectUrl, appended unencoded
    // like the other parameters.
    WebLoginUrlBuilder.append(getLoginHost())
      .append("/oauth2/authorize")
      .append("?" + "app_id").append("=").append(appId)
      .append("&" + "response_type").append("=").append(responseType)
      .append("&" + "state").append("=").append(state)
      .append("&" + "scope").append("=").append(scope)
      .append("&redirect_uri")
      .append("=").append(getLoginRedirectUrl(context));

      return WebLoginUrlBuilder.toString();
  }

  public static String getSwitchAccountRedirectUrl() {
    return "com.kwai.game.sdk://" + "login";
  }

  public static String getBindRedirectUrl() {
    return "com.kwai.game.sdk://" + "bind";
  }

  /**
   * 获取openid
   */
  public static String getOpenUrl() {
    return getUserHost() + "relation/openid";
  }

  public static String getUserInfo() {
    return getUserHost() + "user_info";
  }

  /**
   * 获取passportInfo
   */
  public static String getPassportInfoUrl() {
    return getUserHost() + "passport/token";
  }

  public static String getIDIPUrl() {
    return getUserHost() + "gift-pack/idip/record";
  }

  public static String getHasNewReplayUrl() {
    // The trailing ? lets callers append query parameters directly. The options, login, upload,
    // order, log, AB test and version URLs work the same way.
    return getUserHost() + "feedback/has-new?";
  }

  public static String getOptionConfigUrl() {
    return getUserHost() + "options?";
  }

  public static String getLoginUrl() {
    return getUserHost() + "login?";
  }

  public static String getUploadUrl() {
    return getUserHost() + "upload?";
  }

  /**
   * Pay URLs choose the test or online pay root by isPayTest. Both roots end with a slash, so the
   * appended path has none and the result ends in /api/order?.
   */
  public static String getOrderUrl() {
    StringBuilder urlBuilder = new StringBuilder();
    if (isPayTest) {
      urlBuilder.append(hostPayTest);
    } else {
      urlBuilder.append(hostPay);
    }
    urlBuilder.append("api/order?");
    return urlBuilder.toString();
  }

  public static String getOrderQueryUrl() {
    StringBuilder urlBuilder = new StringBuilder();
    if (isPayTest) {
      urlBuilder.append(hostPayTest);
    } else {
      urlBuilder.append(hostPay);
    }
    urlBuilder.append("api/order/query");
    return urlBuilder.toString();
  }

  public static String getDeviceReport() {
    return getUserHost() + "report";
  }

  public static String getEncrypt() {
    return getUserHost() + "data/encrypt";
  }

  public static String getLogSaveUrl() {
    return getUserHost() + "log?";
  }

  public static String getKPayUrl() {
    StringBuilder urlBuilder = new StringBuilder();
    if (isPayTest) {
      urlBuilder.append(hostPayTest);
    } else {
      urlBuilder.append(hostPay);
    }
    urlBuilder.append("api/kpay");
    return urlBuilder.toString();
  }

  public static String getPayApi() {
    StringBuilder urlBuilder = new StringBuilder();
    if (isPayTest) {
      urlBuilder.append(hostPayTest);
    } else {
      urlBuilder.append(hostPay);
    }
    urlBuilder.append("api/");
    return urlBuilder.toString();
  }

  public static String getABUrl() {
    return getUserHost() + "abtest/client_conf/all?";
  }

  public static String getMonitorUrl() {
    String urlRelease = "https://monitor.game-online.example";
    // The test root can be overridden by the jalrotro.api.root system property. Trailing slashes
    // are stripped so that the path appended below starts with exactly one slash.
    String urlTest = System.getProperty("jalrotro.api.root", "https://10.60.255.16:8015").replaceAll("/+$", "");
    StringBuilder urlBuilder = new StringBuilder();
    // Any one of these five flags sends monitor data to the test root; the release root is used
    // only when all five are false.
    if (isMonitor || isUserTest || isPayTest || isPushTest || isFilter) {
      urlBuilder.append(urlTest);
    } else {
      urlBuilder.append(urlRelease);
    }
    urlBuilder.append("/rest/gamecloud/gw/monitor");
    return urlBuilder.toString();
  }

  /**
   * Pay roots end with a slash, unlike HOST_ONLINE and HOST_TEST, so pay paths are appended
   * without a leading one.
   */
  private static final String hostPay = "https://pay.game-online.example/";
  private static final String hostPayTest = "https://pay.testing.example/";


  /**
   * 获取好友列表
   */
  public static String getFriend() {
    return getUserHost() + "relation/friends";
  }

  /**
   * 获取关注人列表
   */
  public static String getFollow() {
    return getUserHost() + "relation/following";
  }

  /**
   * 获取用户的作品列表
   */
  public static String getKsPhotos() {
    return getUserHost() + "ksphotos";
  }

  /**
   * 获取用户的单作品详情
   */
  public static String getKsPhoto() {
    return getUserHost() + "ksphoto";
  }

  public static String getVoipUrl() {
    return getUserHost() + "chat-room/";
  }

  /**
   * The action is appended unchanged after /game/push/; with PUSH_REGISTER the path becomes
   * /game/push/register.
   */
  public static String getPushUrl(String action) {
    StringBuilder pushUrlBuilder = new StringBuilder();
    if (isPushTest) {
      pushUrlBuilder.append(HOST_TEST);
    } else {
      pushUrlBuilder.append(HOST_ONLINE);
    }
    pushUrlBuilder.append("/game/push/" + action);
    return pushUrlBuilder.toString();
  }

  /**
   * Process-wide counter starting at 1000. getAndIncrement is atomic, so concurrent callers get
   * distinct codes (1000, 1001, and so on) until the int wraps past Integer.MAX_VALUE.
   */
  private static AtomicInteger sRequestCodeId = new AtomicInteger(1000);

  public static int getUniqueRequestCodeId() {
    return sRequestCodeId.getAndIncrement();
  }

  /**
   * Uses the same test or online switch as getUserHost, but with /app/ as the prefix for the ad
   * and channel-version endpoints.
   */
  public static String getAppHost() {
    StringBuilder urlBuilder = new StringBuilder();
    if (isUserTest) {
      urlBuilder.append(HOST_TEST);
    } else {
      urlBuilder.append(HOST_ONLINE);
    }
    urlBuilder.append("/app/");
    return urlBuilder.toString();
  }

  public static String getActiveUrl() {
    return getAppHost() + "ad/active";
  }

  public static String getPayReport() {
    return getAppHost() + "ad/action/pay";
  }

  public static String getAdDift() {
    return getAppHost() + "ad/drift";
  }

  public static String getAppVersionUrl() {
    return getAppHost() + "channel/version?";
  }

  /**
   * Shared agreement root: getAgreementApply and getAgreementConfig add /apply and /config, giving
   * api/agreement/apply and api/agreement/config.
   */
  private static String getAutoRenewalUrl(){
    StringBuilder urlBuilder = new StringBuilder();
    if (isPayTest) {
      urlBuilder.append(hostPayTest);
    } else {
      urlBuilder.append(hostPay);
    }
    urlBuilder.append("api/agreement");
    return urlBuilder.toString();
  }

  public static String getAgreementApply() {
    return getAutoRenewalUrl()+"/apply";
  }

  public static String getAgreementConfig() {
    return getAutoRenewalUrl()+"/config";
  }

  /**
   * Builds from the pay root directly and not from the agreement root, so its path is
   * api/subscribe/query.
   */
  public static String getAgreementQuery(){
    StringBuilder urlBuilder = new StringBuilder();
    if (isPayTest) {
      urlBuilder.append(hostPayTest);
    } else {
      urlBuilder.append(hostPay);
    }
    urlBuilder.append("api/subscribe/query");
    return urlBuilder.toString();
  }

}

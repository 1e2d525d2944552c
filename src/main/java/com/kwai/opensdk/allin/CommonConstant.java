/*
 * Holds result codes shared by the SDK and picks service endpoints by environment. Hosts switch
 * between test and online values through CommonConfigManager.isTestEnv(), and the login, OAuth and
 * phone login hosts also pass through root(), so one system property can override all four at
 * once.
 */
package com.kwai.opensdk.allin;

import com.kwai.common.internal.config.CommonConfigManager;

/**
 * 通用常量
 */
public class CommonConstant {

    /**
     * The sign of a code says nothing about success: SUCCESS is positive, local network and
     * binding failures are negative, and server codes such as the inner-error, ban and game cloud
     * codes are large positive numbers, so compare against the exact constant.
     */
    public static final int SUCCESS = 1;
    public static final int CODE_HTTP_SERVER_ERROR = 0;

    /**
     * 网络不可用 - 无网络
     */
    public static final int CODE_HTTP_ERROR_NO_NETWORK = -1000;

    public static final int CODE_HTTP_ERROR_PARAMETER_ERROR = -1001;

    /**
     * 绑定手机号时用户点击取消
     */
    public static final int CODE_BIND_CANCEL_NO_TOKEN = -1003;

    /**
     * 绑定手机号时点击取消，并且手机号token过期
     */
    public static final int CODE_BIND_CANCEL_TOKEN_EXPIRED = -1004;

    /**
     * 网络请求超时
     */
    public static final int CODE_HTTP_NETWORK_TIMEOUT = -10002;

    /**
     * token不存在
     */
    public static final int CODE_TOKEN_NOT_EXISTENT = -1005;

    /**
     * 服务器内部错误
     */
    public static final int CODE_SERVER_INNER_ERROR = 100200500;

    /**
     * 游戏云登录的用户不存在
     */
    public static final int GAME_CLOUD_USER_NOT_EXISTS = 201113;

    /**
     * 游戏云登录的用户密码错误
     */
    public static final int GAME_CLOUD_USER_PASSWORD_NOT_CORRECT = 201114;

    /**
     * 该用户ID已被封禁
     */
    public static final int USER_BANNED = 100201116;

    /**
     * 该用户有多个token
     */
    public static final int CODE_MULTI_USER_TOKEN = 100110031;

    /**
     * Certification failure codes sit in the -100 range, apart from the -1000 network codes and
     * the -10002 timeout.
     */
    public static final int CERTIFICATION_FAILD_NOT_LOGIN = -100;
    public static final int CERTIFICATION_FAILD_USER_CANCEL = -101;
    public static final int CERTIFICATION_FAILD_NETWORK_ERROR = -102;
    public static final int CERTIFICATION_FAILD_TOURIST_LOGIN_NOT_SUPPORT = -103;

    private static String USER_CERTIFICATION_URL_TEST = "https://node-sogame-dev3.test.staging.example/realName/identification";
    private static String USER_CERTIFICATION_URL_ONLINE = "https://sogame.platform.example/realName/identification";

    /**
     * These hosts call getProtocol() during class initialization, so their scheme is fixed by the
     * environment seen when CommonConstant first loads; in a test environment even the online
     * hosts use http.
     */
    private static final String KWAI_LOGIN_API_HOST_TEST = getProtocol() + "://open.test.staging.example";
    private static final String KWAI_LOGIN_API_HOST_ONLINE = getProtocol() + "://gamecloud-api.gamed.platform.example";
    private static final String KWAI_OAUTH_API_HOST_ONLINE = getProtocol() + "://open.platform.example";

    //手机号快速登录 HOST ID
    private static final String KWAI_PHONE_QUICK_LOGIN_HOST_TEST = "http://idsvc.test.staging.example";
    private static final String KWAI_PHONE_QUICK_LOGIN_HOST_ONLINE = "https://id.platform.example";

    private static final String KWAI_COUPON_LIST_ONLINE = "https://live.platform.example/sf/carnival/activity/coupons_game_list";
    private static final String KWAI_COUPON_LIST_TEST = "https://node-game-activity-dev6.test.staging.example/sf/carnival/activity/coupons_game_list";

    private static final String KWAI_COUPON_RULES_ONLINE = "https://campaign.video.example/sf/carnival/activity/coupon_sdk_rules";
    private static final String KWAI_COUPON_RULES_TEST = "https://node-game-activity-dev6.test.staging.example/sf/carnival/activity/coupon_sdk_rules";


    private static String getProtocol() {
        if (CommonConfigManager.isTestEnv()) {
            return "http";
        } else {
            return "https";
        }
    }

    /**
     * Test or online host is chosen on every call, and root() may then replace it.
     */
    public static String getLoginHost() {
        return root(CommonConfigManager.isTestEnv() ? KWAI_LOGIN_API_HOST_TEST : KWAI_LOGIN_API_HOST_ONLINE);
    }

    public static String getLoginOnLineHost() {
        return root(KWAI_LOGIN_API_HOST_ONLINE);
    }

    public static String getOAuth2OnlineHost() {
        return root(KWAI_OAUTH_API_HOST_ONLINE);
    }

    /**
     * Certification and coupon URLs bypass root(), so the system property never changes them.
     */
    public static String getUserCertificationUrl() {
        return CommonConfigManager.isTestEnv() ? USER_CERTIFICATION_URL_TEST : USER_CERTIFICATION_URL_ONLINE;
    }

    /**
     * Always starts from the online host whatever the environment; only the system property can
     * change it.
     */
    public static String getPhoneQuickLoginHost() {
        return root(KWAI_PHONE_QUICK_LOGIN_HOST_ONLINE);
    }

    /**
     * The setting jalrotro.api.root, when set, names the server in place of the host.
     */
    private static String root(String host) {
        // The property value wins over host when set, and trailing slashes are then stripped from
        // whichever string remains, so a value ending in "/api//" comes back ending in "/api".
        return System.getProperty("jalrotro.api.root", host).replaceAll("/+$", "");
    }

    public static String getCouponListHost() {
        return CommonConfigManager.isTestEnv() ? KWAI_COUPON_LIST_TEST : KWAI_COUPON_LIST_ONLINE;
    }

    public static String getCouponRulesHost() {
        return CommonConfigManager.isTestEnv() ? KWAI_COUPON_RULES_TEST : KWAI_COUPON_RULES_ONLINE;
    }

}

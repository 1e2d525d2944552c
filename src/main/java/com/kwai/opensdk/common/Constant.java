/*
 * Holds fixed policy page addresses and a build string, and builds the URLs and custom-scheme
 * redirect addresses used by the login, user center, game redirect, bind and account switch flows.
 * Host parts come from CommonConstant at call time, so each returned URL follows whatever host it
 * gives then.
 */
package com.kwai.opensdk.common;

import android.content.Context;

import com.kwai.opensdk.allin.CommonConstant;

public class Constant {

    public static final String KWAI_ABOUT_GMPOLICY = "https://policy.example/game/gmpolicy";
    public static final String CTCC_ABOUT_GMPOLICY = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";//电信跳转网页版授权协议
    public static final String CUCC_ABOUT_GMPOLICY = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";//联通跳转网页版授权协议
    public static final String CMCC_ABOUT_GMPOLICY = "https://wap.cmpassport.com/resources/html/contract.html";//移动跳转网页版授权协议
    public static final String VERSION_CODE = "1.0.4.3-channel-stable-3925e60d148.3925e60d148";//build

    public static String getLoginRedirectUrl(Context context) {
        return context.getPackageName() + "://login/result";
    }

    /**
     * Parameters are joined in a fixed order exactly as given, and a null argument appears as the
     * text null. redirect_uri is the package-name scheme from getLoginRedirectUrl.
     */
    public static String getWebLoginUrl(String appId, String responseType,
                                        String state, String scope, Context context) {
        return CommonConstant.getOAuth2OnlineHost()
                + "/oauth2/authorize"
                + "?app_id=" + appId + "&response_type=" + responseType
                + "&state=" + state + "&scope=" + scope
                + "&redirect_uri=" + getLoginRedirectUrl(context);
    }

    /**
     * hasChanged is sent as the hasChange query value, so 1 gives a URL ending in
     * center?hasChange=1.
     */
    public static String getUserCenterUrl(int hasChanged) {
        return CommonConstant.getLoginHost()
                + "/web/app/user/center?hasChange=" + hasChanged;
    }

    public static String getGameRedirectUrl(String appId, String gameId, String token, String redirectUrl) {
        return CommonConstant.getLoginHost() + "/game/redirect?app_id=" + appId + "&game_id=" + gameId
                + "&game_token=" + token + "&redirect_uri=" + redirectUrl;
    }

    public static String getBindRedirectUrl() {
        return "com.kwai.game.sdk://bind";
    }

    public static String getSwitchAccountRedirectUrl() {
        return "com.kwai.game.sdk://login";
    }
}

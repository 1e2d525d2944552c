/*
 * Holds fixed request parameter names and their values, the SDK version name and code, and two web
 * page addresses. Constants ending in _KEY name a request field, and the matching _VALUE constants
 * hold what is sent in it.
 */
package com.kwai.opensdk.gamelive.common;

public class CommonConst {
    public static final String API_CLIENT_ID = "clientId";
    public static final String API_CLIENT_KEY = "client_key";
    public static final String API_CLIENT_KEY_VALUE = "YOUR_CLIENT_KEY";
    public static final int API_CLIENT_ID_VALUE = 22;
    public static final String API_SID = "kuaishou.open.live";
    public static final String API_STOKEN = "kuaishou.open.live_st";

    public static final String HTTP_CLIENT_SIGN_KEY = "__clientSign";
    public static final String SID_KEY = "sid";
    public static final String USER_AGENT = "kuaishou-open-live-an";

    public static final String SDK_VERSION = "0.0.1";
    public static final int SDK_VERSION_CODE = 1;

    public static final String KWAI_LIVE_GUIDE = "https://live.example/live/auth/index.html#/guide";

    public static final String KWAI_LIVE_REGISTER = "https://live.example/public/index.html#/protocol/liveregister";

}

/*
 * Retrofit interface that declares the account endpoints as RxJava Observables, covering login,
 * logout, user lookup, binding, cancelling a pending deletion and phone login. Endpoints with a
 * baseUrl header take their host from that header, not from the shared base URL. Phone login runs
 * in order: sendPhoneCode, then requestPhoneToken, and when that reply reports several accounts,
 * loginByMultiUserToken with the chosen userId.
 */
package com.kwai.sdk.subbus.account;

import com.kwai.sdk.subbus.account.accountbind.bean.AccountBindResponse;
import com.kwai.sdk.subbus.account.login.bean.CancelAccountDeleteResponse;
import com.kwai.sdk.subbus.account.login.bean.LoginRequestInfo;
import com.kwai.sdk.subbus.account.login.bean.LoginResponse;
import com.kwai.sdk.subbus.account.login.bean.LogoutResponse;
import com.kwai.sdk.subbus.account.login.bean.MobileCodeRequestResultBean;
import com.kwai.sdk.subbus.account.login.bean.MobileTokenBean;
import com.kwai.sdk.subbus.account.login.bean.User;
import com.kwai.sdk.subbus.account.login.bean.UserFriendsBean;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 账号接口。带 baseUrl 请求头的接口由 DynamicBaseUrlInterceptor 改到该地址
 */
public interface AccountApi {

    /**
     * 用第三方平台（ks）的授权码登录
     */
    @POST("/game/login/{platform}")
    Observable<LoginResponse> loginByPlatform(@Path("platform") String platform, @Body LoginRequestInfo info);

    /**
     * Form-encoded, so refresh_token and game_id are sent as form fields rather than as a JSON
     * body.
     */
    @FormUrlEncoded
    @POST("/game/login/refresh")
    Observable<LoginResponse> refreshTokenLogin(@Field("refresh_token") String refreshToken, @Field("game_id") String gameId);

    /**
     * Sends no body or parameters.
     */
    @POST("/game/login/tourist")
    Observable<LoginResponse> touristLogin();

    /**
     * game_id、game_token 以 cookie 携带
     */
    @POST("/game/logout")
    Observable<LogoutResponse> logout();

    /**
     * AccountManager.queryUser registers game_token and game_id cookies for this path before it
     * issues the request.
     */
    @GET("/game/user_info")
    Observable<User> getUserInfo();

    /**
     * app_id goes in the query string, and each friend in the reply is parsed as a User.
     */
    @GET("/game/friends")
    Observable<UserFriendsBean> getUserFriends(@Query("app_id") String appId);

    /**
     * 登录过程中游客账号绑定快手账号，game_id、game_token 以 cookie 携带
     */
    @POST("/game/bind")
    Observable<AccountBindResponse> bind(@Query("platform") String platform, @Body LoginRequestInfo info);

    /**
     * 用户中心里绑定账号
     */
    @POST("/game/account/bind")
    Observable<AccountBindResponse> bindAccount(@Query("platform") String channel, @Body LoginRequestInfo info);

    /**
     * 放弃注销，params 为 "platform=ks" 或 "platform=anonymous"
     */
    @POST("/game/account/cancel-delete")
    Observable<CancelAccountDeleteResponse> cancelDelete(@Body String params);

    /**
     * sid, type, countryCode and phone are form fields; baseUrl is a header that only selects the
     * host.
     */
    @FormUrlEncoded
    @POST("/pass/sms/code")
    Observable<MobileCodeRequestResultBean> sendPhoneCode(@Header("baseUrl") String baseUrl, @Field("sid") String sid,
                                                          @Field("type") String type, @Field("countryCode") String countryCode,
                                                          @Field("phone") String phone);

    /**
     * Exchanges the smsCode from the previous step for a MobileTokenBean, which holds either the
     * auth token or, for a phone with several accounts, a multiUserToken and an account list.
     */
    @FormUrlEncoded
    @POST("/pass/login/mobile")
    Observable<MobileTokenBean> requestPhoneToken(@Header("baseUrl") String baseUrl, @Field("sid") String sid,
                                                  @Field("countryCode") String countryCode, @Field("phone") String phone,
                                                  @Field("smsCode") String smsCode, @Field("createId") String createId);

    /**
     * Second step for a phone with several accounts: it sends the multiUserToken from
     * requestPhoneToken together with the chosen userId.
     */
    @FormUrlEncoded
    @POST("/pass/login/multi-user")
    Observable<MobileTokenBean> loginByMultiUserToken(@Header("baseUrl") String baseUrl, @Field("sid") String sid,
                                                      @Field("countryCode") String countryCode, @Field("phone") String phone,
                                                      @Field("multiUserToken") String multiUserToken, @Field("userId") String userId);
}

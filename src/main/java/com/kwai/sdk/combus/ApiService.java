/*
 * Retrofit interface for the SDK's common endpoints. Each method returns an RxJava Observable, so
 * nothing is sent until it is subscribed. Paths start with a slash, so Retrofit resolves them
 * against the host root of its base URL and drops any base path.
 */
package com.kwai.sdk.combus;

import com.kwai.sdk.combus.analytics.ReportRequest;
import com.kwai.sdk.combus.bean.GlobalOptionBean;
import com.kwai.sdk.combus.bean.ReportResponse;
import com.kwai.sdk.combus.bean.UpLoadFinishUrl;
import com.kwai.sdk.combus.bean.UploadToken;
import com.kwai.sdk.combus.bean.UserConfigResponse;
import com.kwai.sdk.combus.bean.UserStatusBean;
import com.kwai.sdk.subbus.account.login.bean.PassportInfo;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * sdk公共接口
 */
public interface ApiService {

    /**
     * 全局配置
     */
    @GET("/game/config")
    Observable<GlobalOptionBean> getGlobalConfig();

    /**
     * 当前用户的配置（支付商户、用户中心）
     */
    @GET("/game/user-config")
    Observable<UserConfigResponse> getUserConfig();

    /**
     * 心跳，返回实名、防沉迷等状态
     *
     * @param type 0 定时 1 回到前台 2 进入后台 3 登录后
     */
    @GET("/game/user-status")
    Observable<UserStatusBean> getUserStatus(@Query("type") int type);

    @GET("/game/passport/token")
    Observable<PassportInfo> getPassportInfo();

    /**
     * 激活上报
     */
    @POST("/game/active")
    Observable<ReportResponse> reportActive(@Body ReportRequest request);

    /**
     * 日志上传凭证
     */
    @GET("/game/log/upload-token")
    Observable<UploadToken> getUploadToken();

    /**
     * Form-encoded POST: the token is sent as a field in the request body, not as a query
     * parameter.
     */
    @FormUrlEncoded
    @POST("/game/log/upload-finish")
    Observable<UpLoadFinishUrl> finishUpload(@Field("token") String token);
}

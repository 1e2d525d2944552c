/*
 * Retrofit interface for notify endpoints. Each is a GET that returns an RxJava Observable of its
 * response type, with query parameters filled from the annotated arguments. Callers obtain it
 * through KwaiHttp, and the request runs on subscribe.
 */
package com.kwai.sdk.business.notify;

import com.kwai.sdk.subbus.touch.bean.FloatingRedDotResponse;
import com.kwai.sdk.subbus.touch.bean.PopResponse;
import com.kwai.sdk.subbus.touch.bean.RedDotModuleResponse;
import com.kwai.sdk.combus.bean.KwaiCommomResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 公共通用服务
 */
public interface NotifyService {

    /**
     * This is the only endpoint here that takes no query parameter.
     */
    @GET("/game-sdk/notify/module-red-dot")
    Observable<RedDotModuleResponse> getModuleRedDot();

    /**
     * 获取弹窗内容
     */
    @GET("/game-sdk/notify/popup")
    Observable<PopResponse> getPopup(@Query("type") int type);

    /**
     * 上报模块
     */
    @GET("/game-sdk/notify/report")
    Observable<KwaiCommomResponse> reportModule(@Query("module") String module);

    /**
     * 客户端获取浮窗红点
     */
    @GET("/game-sdk/notify/floating-red-dot")
    Observable<FloatingRedDotResponse> getFloatingRedDot(@Query("firstLogin") boolean firstLogin);
}

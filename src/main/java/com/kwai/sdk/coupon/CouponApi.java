/*
 * Retrofit declarations for two coupon endpoints, each returning an RxJava Observable and keyed by
 * app id and trade number: a GET asking whether a coupon popup applies to a trade, and a
 * form-encoded POST that cancels the order.
 */
package com.kwai.sdk.coupon;

import com.kwai.sdk.business.coupon.result.ResultResponse;
import com.kwai.sdk.business.coupon.popup.PopupResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CouponApi {

    /**
     * 自动唤起代金券
     */
    @GET("/pay/api/coupon/touch")
    Observable<PopupResponse> touchCoupon(@Query("app_id") String appId,
                                          @Query("allin_trade_no") String allinTradeNo);


    /**
     * 取消订单
     */
    @FormUrlEncoded
    @POST("/pay/api/order/cancel")
    Observable<ResultResponse> cancelOrder(@Field("app_id") String app_id,
                                           @Field("allin_trade_no") String allinTradeNo);

}

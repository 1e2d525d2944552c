package com.kwai.sdk.paygateway;

import com.kwai.sdk.gatewaypay.response.GatewayConfigResult;
import com.kwai.sdk.gatewaypay.response.PrepayResult;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 支付网关接口，baseUrl 请求头由 DynamicBaseUrlInterceptor 改写请求地址
 */
public interface PayApiService {

    /**
     * 收银台下单，返回拉起支付的参数
     */
    @FormUrlEncoded
    @POST("/pay/api/gateway/order")
    Observable<PrepayResult> createOrder(@Header("baseUrl") String baseUrl,
                                         @Field("provider") String provider,
                                         @Field("pay_method") String payMethod,
                                         @Field("product_id") String productId,
                                         @Field("money") String money,
                                         @Field("subject") String subject,
                                         @Field("notify_url") String notifyUrl,
                                         @Field("extension") String extension,
                                         @Field("third_party_trade_no") String thirdPartyTradeNo);

    /**
     * 商户可用的支付服务商
     */
    @FormUrlEncoded
    @POST("/pay/api/gateway/config")
    Observable<GatewayConfigResult> fetchGatewayConfig(@Header("baseUrl") String baseUrl,
                                                       @Field("merchant_id") String merchantId,
                                                       @Field("wechat_sdk") boolean wechatSdk,
                                                       @Field("alipay_sdk") boolean alipaySdk,
                                                       @Field("wechat") boolean wechatInstalled,
                                                       @Field("alipay") boolean alipayInstalled);

    /**
     * 网关收银台的支付配置
     */
    @FormUrlEncoded
    @POST("/pay/api/gateway/pay-config")
    Observable<GatewayConfigResult> fetchPayConfig(@Header("baseUrl") String baseUrl,
                                                   @Field("product_id") String productId,
                                                   @Field("sandbox") boolean sandbox,
                                                   @Field("device_info") String deviceInfo,
                                                   @Field("platform") String platform,
                                                   @Field("signature") String signature);

    /**
     * 网关收银台预下单
     */
    @FormUrlEncoded
    @POST("/pay/api/gateway/prepay")
    Observable<PrepayResult> prepay(@Header("baseUrl") String baseUrl,
                                    @Field("provider") String provider,
                                    @Field("pay_method") String payMethod,
                                    @Field("product_id") String productId,
                                    @Field("amount") String amount,
                                    @Field("currency") String currency,
                                    @Field("biz_param") String bizParam,
                                    @Field("notify_url") String notifyUrl,
                                    @Field("extra") String extra);
}

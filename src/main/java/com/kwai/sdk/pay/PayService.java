/*
 * Retrofit declarations for the pay backend: creating an order, querying one by trade number,
 * listing supported providers, listing usable coupons and checking a pay limit. Each returns an
 * RxJava Observable; POST calls send form-encoded fields, while the coupon list uses query
 * parameters. The paths begin with a slash, so Retrofit resolves them against the host of the base
 * URL and drops any path the base URL has. requestOrder also sends extension, third-party trade
 * number, coupon ID and SDK payload fields beyond its documented ones, all as strings.
 */
package com.kwai.sdk.pay;

import com.kwai.sdk.pay.model.CouponListResponse;
import com.kwai.sdk.pay.model.OrderQueryResponse;
import com.kwai.sdk.pay.model.OrderResponse;
import com.kwai.sdk.pay.model.PayLimitResponse;
import com.kwai.sdk.pay.model.PayProviderResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 支付业务接口
 */
public interface PayService {

  /**
   * 生成订单信息
   * @param roleId 角色ID
   * @param roleName 角色名称
   * @param roleLevel 角色等级
   * @param serverId 游戏服务器ID
   * @param serverName 游戏服务器名称
   * @param productId 商品ID
   * @param productName 商品名称
   * @param productNum 商品数量
   * @param productDesc 商品描述
   * @param money 商品金额
   * @param currencyType 货币类型
   * @param notifyUrl 回调地址
   * @param userIp 用户IP
   * @param sign 参数签名
   * @return 订单信息
   */
  @POST("/pay/api/order")
  @FormUrlEncoded
  Observable<OrderResponse> requestOrder(
      @Field("role_id") String roleId,
      @Field("role_name") String roleName,
      @Field("role_level") String roleLevel,
      @Field("server_id") String serverId,
      @Field("server_name") String serverName,
      @Field("product_id") String productId,
      @Field("product_name") String productName,
      @Field("product_num") String productNum,
      @Field("product_desc") String productDesc,
      @Field("money") String money,
      @Field("currency_type") String currencyType,
      @Field("notify_url") String notifyUrl,
      @Field("user_ip") String userIp,
      @Field("extension") String extension,

      @Field("third_party_trade_no") String tpnTradeNo,
      @Field("sign") String sign,
      @Field("coupon_id") String couponId,
      @Field("sdk_payload") String sdkPayload
  );

  /**
   * 查询订单状态
   */
  @POST("/pay/api/order/query")
  @FormUrlEncoded
  Observable<OrderQueryResponse> requestQueryOrder(
      @Field("allin_trade_no") String tradeNo
  );

  /**
   * 获取支持的可用支付方式
   * @param wechatSDK 是否集成微信SDK
   * @param alipaySDK 是否集成支付宝SDK
   * @param isWechatInstalled 是否安装微信
   * @param isAlipayInstalled 是否安装支付宝
   * @param unionpay 是否支持银联
   * @param unionpaySDK 是否集成银联SDK
   */
  @FormUrlEncoded
  @POST("/pay/api/order/getSupportPayProvider")
  Observable<PayProviderResult> requestPayProvider(
      @Field("wechatSdk") boolean wechatSDK,
      @Field("alipaySdk") boolean alipaySDK,
      @Field("wechat") boolean isWechatInstalled,
      @Field("alipay") boolean isAlipayInstalled,
      @Field("unionPay") boolean unionpay,
      @Field("unionPaySdk") boolean unionpaySDK);

  /**
   * 根据金额获取当前用户所有可用的优惠券
   * @param productId 商品ID
   * @param money 商品金额
   * @return 当前用户所有可用的优惠券的列表
   */
  @GET("/pay/api/coupon/order/usable")
  Observable<CouponListResponse> getOrderCouponList(
      @Query("product_id") String productId,
      @Query("money") int money);

  /**
   * Sends money as a String form field with the currency type, unlike getOrderCouponList, which
   * takes money as an int query parameter.
   */
  @FormUrlEncoded
  @POST("/pay/api/order/v2/checklimit")
  Observable<PayLimitResponse> checkPayLimit(
      @Field("money") String money,
      @Field("currency_type") String currency_type);
}

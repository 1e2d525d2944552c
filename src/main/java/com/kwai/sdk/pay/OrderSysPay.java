/*
 * Runs a payment through the PayManager order-prepay flow. doPay decodes the cashier order into an
 * OrderParam, checks for a foreground activity, then starts the prepay and maps its four callbacks
 * onto the KwaiPay success and failure notifications. Cancel and failure release the order's
 * coupon first, while success and unknown outcomes both notify success. buildPayType and
 * buildExtraJson identify this flow as type 2 with payVersion 0 and providerCode 1.
 */
package com.kwai.sdk.pay;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.pay.model.CashierPayInfo;
import com.yxcorp.gateway.pay.api.PayCallback;
import com.yxcorp.gateway.pay.api.PayManager;
import com.yxcorp.gateway.pay.params.PayResult;
import orderpay.PayInitializer;
import orderpay.model.OrderParam;

import java.util.HashMap;

public class OrderSysPay extends KwaiPay {

  /**
   * PayInitializer.initPay runs on every construction, before any doPay call can reach PayManager.
   */
  public OrderSysPay() {
    PayInitializer.initPay();
  }

  @Override
  int buildPayType() {
    // Also sent as the type field of the page-show event at the end of doPay.
    return 2;
  }

  @Override
  String buildExtraJson() {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("payVersion", 0);
    jsonObject.addProperty("providerCode", 1);
    return jsonObject.toString();
  }

  @Override
  void doPay(final CashierPayInfo payInfo) {
    // Same unwrapping as the gateway parser: a quoted, escaped JSON string longer than two
    // characters loses its outer quotes and has its escaped quotes and backslashes restored before
    // Gson parses it; any parse exception becomes null.
    final OrderParam orderParam = payInfo.parseWith(new CashierPayInfo.StringParser<OrderParam>() {
      @Override public OrderParam parse(String payOrder) {
        if (payOrder.startsWith("\"") && payOrder.endsWith("\"")
            && payOrder.length() > 2) {
          payOrder = payOrder
              .substring(1, payOrder.length() - 1)
              .replace("\\\"", "\"")
              .replace("\\\\", "\\");
        }
        try {
          return new Gson().fromJson(payOrder, OrderParam.class);
        } catch (Exception e) {
          Logger2.info("CashierPay", Log.getStackTraceString(e));
          return null;
        }
      }
    });

    // Fails with 3013 before any coupon release, since no coupon ID is known without a parsed
    // order.
    if (orderParam == null) {
      notifyPayFailed(3013, "服务端返回参数不正确");
      return;
    }

    Logger2.debug("CashierPay", "orderParam :" + orderParam.toString());

    Activity currentActivity = ActivityLifecycleManager.getInstance().getCurrentActivity();

    if (currentActivity == null) {
      releaseCoupon(orderParam.getCouponId());
      notifyPayFailed(1005, "无法找到前台界面");
      return;
    }

    // The coupon ID passed to the prepay call is also what each callback below releases or
    // reports.
    PayManager.getInstance().startKspayOrderPrepay(currentActivity, orderParam.getOrderInfo(), orderParam.getCouponId(), new PayCallback() {
      @Override
      public void onPaySuccess(PayResult payResult) {
        Logger2.info("CashierPay", "onPaySuccess payResult \n{ mCode : " + payResult.mCode +
            " \nmTradeNo : " + payResult.mTradeNo +
            " \nmMerchantId : " + payResult.mMerchantId +
            " \nmProvider : " + payResult.mProvider +
            " \nmCompleteTime : " + payResult.mCompleteTime +
            " \nmIncentiveAmount : " + payResult.mIncentiveAmount +
            " \n }");

        // Success reports the PayResult's provider, the cashier order ID and, as the third field,
        // the coupon ID.
        notifyPaySucceed(new KwaiPayResultListener.DataSucceed(payResult.mProvider, payInfo.getOrderId(), orderParam.getCouponId()));
      }

      @Override
      public void onPayCancel(PayResult payResult) {
        Logger2.debug("CashierPay", "onPayCancel payResult { mCode : " + payResult.mCode +
            " \nmTradeNo : " + payResult.mTradeNo +
            " \nmMerchantId : " + payResult.mMerchantId +
            " \nmProvider : " + payResult.mProvider +
            " \nmCompleteTime : " + payResult.mCompleteTime +
            " \nmCompleteTime : " + payResult.mIncentiveAmount +
            " \n }");
        // Cancel releases the coupon, reports 3003 and tracks a cancel-click event with empty
        // parameters.
        releaseCoupon(orderParam.getCouponId());
        notifyPayFailed(3003, "支付取消");
        HashMap<String, String> params = new HashMap<>();
        EventTracker.trackEventWithTraceId("allin_sdk_pay_cancel_click", params);
      }

      @Override
      public void onPayFailure(PayResult payResult) {
        Logger2.info("CashierPay", "onPayFailure payResult { mCode : " + payResult.mCode +
            " \nmTradeNo : " + payResult.mTradeNo +
            " \nmMerchantId : " + payResult.mMerchantId +
            " \nmProvider : " + payResult.mProvider +
            " \nmCompleteTime : " + payResult.mCompleteTime +
            " \nmCompleteTime : " + payResult.mIncentiveAmount +
            " \n }");
        releaseCoupon(orderParam.getCouponId());
        notifyPayFailed(3002, "支付失败");
      }

      @Override
      public void onPayUnknown(PayResult payResult) {
        Logger2.debug("CashierPay", "onPayCancel payResult { mCode : " + payResult.mCode +
            " \nmTradeNo : " + payResult.mTradeNo +
            " \nmMerchantId : " + payResult.mMerchantId +
            " \nmProvider : " + payResult.mProvider +
            " \nmCompleteTime : " + payResult.mCompleteTime +
            " \nmCompleteTime : " + payResult.mIncentiveAmount +
            " \n }");
        // An unknown outcome is reported as success with the same data as onPaySuccess, and the
        // coupon is kept.
        notifyPaySucceed(new KwaiPayResultListener.DataSucceed(payResult.mProvider, payInfo.getOrderId(), orderParam.getCouponId()));
      }
    });
    // Tracked right after startKspayOrderPrepay returns, with type 2 from buildPayType; the early
    // failures above skip it.
    HashMap<String, String> params = new HashMap<>();
    params.put("type", String.valueOf(buildPayType()));
    EventTracker.trackEventWithTraceId("allin_pay_page_show", params);
  }
}

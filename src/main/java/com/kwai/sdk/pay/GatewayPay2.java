/*
 * Runs a gateway payment for a cashier order. startPayment decodes the order JSON, checks for a
 * foreground activity and for an ALIPAY or WECHAT channel with method h5 or inApp, then calls
 * createOrder. The prepay result goes either to GatewayH5PayActivity, whose outcome returns
 * through a ResultReceiver, or to NativePayRunnable, whose provider reports back through
 * PayFinishListener into handlePayResult. Most failure and cancel paths release the order's coupon
 * before reporting. fetchPayProviders builds the channels offered to the user from the merchant's
 * gateway config, and getPayChannelName builds the JSON payload naming this handler and the chosen
 * channel.
 */
package com.kwai.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.CommonConfig2;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.paygateway.PayApiService;
import com.kwai.sdk.gateway.model.GatewayOrder;
import com.kwai.sdk.gatewaypay.response.GatewayConfigResult;
import com.kwai.sdk.gatewaypay.response.PrepayResult;
import com.kwai.sdk.gatewaypay.ui.GatewayH5PayActivity;
import com.kwai.sdk.pay.appcheck.PayCommonUtil;
import com.kwai.sdk.pay.model.CashierPayInfo;
import com.kwai.sdk.pay.model.PayChannel;
import com.kwai.sdk.pay.model.PayProviderResult;
import com.kwai.sdk.subbus.pay.model.MerchantType;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 网关支付
 */
public class GatewayPay2 extends KwaiPayHandler {

  /**
   * Main-looper handler given to the H5 ResultReceiver, so onReceiveResult runs on the main thread
   * whichever thread sends the result.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  @Override
  protected void startPayment(final CashierPayInfo payInfo) {
    Logger2.info("GatewayPayV2", "info.payOrder.toString() : " + payInfo);

    // The pay order may arrive as a quoted JSON string with escaped inner quotes; for example
    // "{\"a\":1}" with its outer quotes becomes {"a":1} before Gson parses it. A string of length
    // 2 or less is parsed as is.
    final GatewayOrder gatewayOrder = payInfo.parseWith(new CashierPayInfo.StringParser<GatewayOrder>() {
      @Override public GatewayOrder parse(String payOrder) {
        if (payOrder.startsWith("\"") && payOrder.endsWith("\"")
            && payOrder.length() > 2) {
          payOrder = payOrder
              .substring(1, payOrder.length() - 1)
              .replace("\\\"", "\"")
              .replace("\\\\", "\\");
        }
        // Any parse exception is logged and turned into null, which startPayment reports as
        // failure 1005.
        try {
          return new Gson().fromJson(payOrder, GatewayOrder.class);
        } catch (Exception e) {
          Logger2.info("GatewayPayV2", Log.getStackTraceString(e));
          return null;
        }
      }
    });

    if (gatewayOrder == null) {
      notifyFailure(1005, "支付参数错误");
      return;
    }

    Logger2.debug("GatewayPayV2", " orderParam :" + gatewayOrder);

    // Tracked as soon as the order parses, so it fires even when a later check rejects the
    // payment.
    EventTracker.trackPreparePayResult(1, "", gatewayOrder.getCouponId(), getStatsType());

    // Only checked for presence here; startH5Pay and NativePayRunnable look the current activity
    // up again when they run.
    Activity currentActivity = ActivityLifecycleManager.getInstance().getCurrentActivity();

    if (currentActivity == null) {
      releaseCoupon(gatewayOrder.getCouponId());
      notifyFailure(1005, "无法找到前台界面");
      return;
    }

    // Only ALIPAY and WECHAT providers and the h5 and inApp methods pass; anything else fails with
    // 3002 before any request is made.
    if (!"ALIPAY".equals(payInfo.getPayChannel().getPayProvider()) &&
        !"WECHAT".equals(payInfo.getPayChannel().getPayProvider())) {
      notifyFailure(3002, " 不支持的支付方式");
      return;
    }

    if( !"h5".equals(payInfo.getPayChannel().getPayMethod()) &&
        !"inApp".equals(payInfo.getPayChannel().getPayMethod())){
      notifyFailure(3002, " 不支持的支付方式");
      return;
    }


    // The provider is lowercased for the request, so ALIPAY is sent as alipay, while the method is
    // sent unchanged and money is sent as its String.valueOf text.
    KwaiHttp.ins()
        .getService(PayApiService.class)
        .createOrder(UrlConfig.getPayBaseUrl(),
            payInfo.getPayChannel().getPayProvider().toLowerCase(),
            payInfo.getPayChannel().getPayMethod(),
            gatewayOrder.getProductId(),
            String.valueOf(gatewayOrder.getMoney()),
            gatewayOrder.getSubject(),
            gatewayOrder.getNotifyUrl(),
            gatewayOrder.getExtension(),
            gatewayOrder.getThirdPartyTradeNo())
        .doOnSubscribe(new Consumer<Disposable>() {
          // showLoading on subscribe and hideLoading in doFinally bracket the request, so the
          // loading state is cleared on success, error or disposal.
          @Override public void accept(Disposable disposable) throws Exception {
            showLoading();
          }
        })
        .doFinally(new Action() {
          @Override public void run() throws Exception {
            hideLoading();
          }
        })
        .compose(RxSchedulers.<PrepayResult>applySchedulers())
        .onErrorReturn(new Function<Throwable, PrepayResult>() {
          // Request errors are logged and replaced by a fresh PrepayResult, so they reach the
          // success consumer below and are decided by its isSuccess check instead of by the error
          // consumer.
          @Override public PrepayResult apply(Throwable throwable) throws Exception {
            Logger2.infoWithThrowable("GatewayPayV2", " 预下单异常", throwable);
            return new PrepayResult();
          }
        })
        .subscribe(new Consumer<PrepayResult>() {
          @Override public void accept(final PrepayResult result) throws Exception {

            // A failed prepay releases the coupon and reports 3002; no payment UI is opened.
            if (!result.isSuccess()) {
              Logger2.debug("GatewayPayV2", " result : " + result);
              releaseCoupon(gatewayOrder.getCouponId());
              notifyFailure(3002, "预下单失败");
              return;
            }

            // Dispatches on the method: h5 opens the web cashier and waits for a ResultReceiver
            // callback, while inApp hands off to a native provider.
            if(payInfo.getPayChannel().getPayMethod().equals("h5")){
              startH5Pay(payInfo.getPayChannel().getPayProvider(), result, new ResultReceiver(mainHandler) {
                @Override protected void onReceiveResult(int resultCode, Bundle data) {
                  // Result codes from the H5 activity: 0 is a cancel reported as -10004, 1 carries
                  // a RESULT_CODE in the bundle where 3021 is a cancel and anything else a
                  // success, 4 is a failure, and any other code is a cancel without reportCancel.
                  // Every non-success branch releases the coupon first.
                  if (resultCode == 0) {
                    releaseCoupon(gatewayOrder.getCouponId());
                    notifyFailure(-10004, "取消支付");
                    reportCancel();
                  } else if (resultCode == 1) {
                    // Bundle.getInt returns 0 when RESULT_CODE is absent, which falls through to
                    // the success branch.
                    int anInt = data.getInt("RESULT_CODE");
                    Logger2.debug("GatewayPayV2", " anInt : " + anInt);
                    if (anInt == 3021) {
                      releaseCoupon(gatewayOrder.getCouponId());
                      notifyFailure(3003, "支付取消");
                      reportCancel();
                    } else {
                      // The H5 success carries an empty channel name and the outTradeNo from the
                      // prepay result.
                      reportPaySuccess(new KwaiPayResultListener.DataSucceed("", GatewayPay2.this.payInfo.getOrderId(), result.outTradeNo));
                    }
                  } else if (resultCode == 4) { // 支付失败
                    releaseCoupon(gatewayOrder.getCouponId());
                    notifyFailure(3002, "支付失败");
                    reportCancel();
                  } else {
                    releaseCoupon(gatewayOrder.getCouponId());
                    notifyFailure(3003, "支付取消");
                  }
                }
              });
            }else if(payInfo.getPayChannel().getPayMethod().equals("inApp")){
              // The native path reports back through handlePayResult, so the coupon ID travels
              // with it for release.
              startInAppPay(payInfo.getPayChannel().getPayProvider(),result,gatewayOrder.getCouponId());
            }else{
              releaseCoupon(gatewayOrder.getCouponId());
              notifyFailure(3002, "not support type");
            }
          }
        }, new Consumer<Throwable>() {
          // Upstream errors are already turned into a PrepayResult by onErrorReturn, so this runs
          // for errors raised after it, such as an exception thrown inside the success consumer;
          // it hides the loading view directly, releases the coupon and reports 3002 with the
          // exception message.
          @Override public void accept(Throwable throwable) throws Exception {
            loadingView.setVisibility(View.GONE);
            releaseCoupon(gatewayOrder.getCouponId());
            notifyFailure(3002, throwable.getMessage());
          }
        });
  }

  /**
   * H5支付方式
   *
   * @param provider payProvider
   * @param result   预支付结果
   * @param handler  ResultReceiver
   */
  private void startH5Pay(final String provider, final PrepayResult result, final ResultReceiver handler) {
    // Deferred through KwaiUtils.runWhenReady; the current activity is read at run time, both as
    // the Intent context and to start GatewayH5PayActivity, which gets the provider, the prepay
    // result and the receiver it must answer on.
    KwaiUtils.runWhenReady(new Runnable() {
      @Override public void run() {
        Intent intent = new Intent(ActivityLifecycleManager.getInstance().getCurrentActivity(), GatewayH5PayActivity.class);
        intent.putExtra("provider", provider);
        intent.putExtra("prepay_response", result);
        intent.putExtra("result_receiver", handler);
        ActivityLifecycleManager.getInstance().getCurrentActivity().startActivity(intent);
      }
    });
  }

  private void startInAppPay(final String providerName, final PrepayResult result , final String couponId){
    // Hands the prepay result, provider and coupon to NativePayRunnable, deferred the same way as
    // the H5 path.
    KwaiUtils.runWhenReady(new NativePayRunnable(this,result,providerName,couponId));
  }

  @Override boolean isCouponEnabled() {
    return false;
  }

  @Override
  Observable<PayProviderResult> fetchPayProviders() {
    // 拉取支持的支付渠道
    if (CommonConfig2.getInstance().getPayConfig() == MerchantType.DEFAULT) {
      // The DEFAULT merchant type skips the network entirely and yields an empty provider result.
      return Observable.just(PayProviderResult.EMPTY);
    }

    // The merchant type code selects whose gateway config is fetched; the request also sends
    // whether the Alipay SDK is present and whether WeChat and Alipay are installed.
    String merchantId = CommonConfig2.getInstance().getPayConfig().getTypeCode();
    return KwaiHttp.ins()
        .getService(PayApiService.class)
        .fetchGatewayConfig(UrlConfig.getPayBaseUrl(),
            merchantId,
            false,
            PayCommonUtil.hasAlipaySdk(),
            PayCommonUtil.isWechatInstalled(),
            PayCommonUtil.isAlipayInstalled())
        .flatMap(new Function<GatewayConfigResult, ObservableSource<PayProviderResult>>() {
          @Override
          public ObservableSource<PayProviderResult> apply(final GatewayConfigResult result) throws Exception {

            final List<PayChannel> payProviderList = new ArrayList<>();

            // An empty providerConfig map, or a config that yields no channels below, maps to
            // PayProviderResult.EMPTY rather than to an empty list.
            if (KwaiUtils.isEmptyMap(result.providerConfig))
              return Observable.just(PayProviderResult.EMPTY);

            Logger2.debug("GatewayPayV2", " key ::" + "WECHAT".toUpperCase());
            // WeChat also needs the app installed, while Alipay needs only its key. A subtype of
            // exactly H5 becomes method h5 and any other value inApp; for example {WECHAT: H5,
            // ALIPAY: APP} with WeChat installed gives [WECHAT/h5, ALIPAY/inApp], WeChat listed
            // first.
            if ( result.providerConfig.get("WECHAT".toUpperCase()) != null
                && PayCommonUtil.isWechatInstalled()) { //有微信商户号且安装了微信，则添加通道
              String subType = result.providerConfig.get("WECHAT".toUpperCase());
              Logger2.debug("GatewayPayV2", " subType :" + subType);
              payProviderList.add(PayChannel.create("WECHAT", "微信",subType.equals("H5")?"h5":"inApp"));
            }

            Logger2.debug("GatewayPayV2", " key ::" + "ALIPAY".toUpperCase());
            if (result.providerConfig.get("ALIPAY".toUpperCase()) != null) { //有支付宝商户号则添加通道
              String subType = result.providerConfig.get("ALIPAY".toUpperCase());
              Logger2.debug("GatewayPayV2", " subType :" + subType);
              payProviderList.add(PayChannel.create("ALIPAY", "支付宝",subType.equals("H5")?"h5":"inApp"));
            }

            Logger2.debug("GatewayPayV2", " payProviderList :" + payProviderList.size());
            if (payProviderList.size() == 0) {
              return Observable.just(PayProviderResult.EMPTY);
            }
            return Observable.just(PayProviderResult.of(payProviderList));
          }
        })
        ;
  }

  @Override
  String getPayChannelName(PayChannel payChannel) {
    // Tags this handler as payVersion 1 with providerCode 0; a real channel adds its provider and
    // method, e.g. {"payVersion":1,"providerCode":0,"payProvider":"WECHAT","payMethod":"inApp"},
    // while PayChannel.NONE leaves only the first two fields.
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("payVersion", 1);
    jsonObject.addProperty("providerCode", 0);
    if (payChannel != PayChannel.NONE) {
      jsonObject.addProperty("payProvider", payChannel.getPayProvider());
      jsonObject.addProperty("payMethod", payChannel.getPayMethod());
    }
    Logger2.debug("GatewayPayV2", "pay load : " + jsonObject.toString());
    return jsonObject.toString();
  }



  /**
   * Maps a native provider's finish code: 3 is a cancel (3003) that releases the coupon, 1 and 5
   * are both success with the selected channel name and the prepay outTradeNo, and every other
   * code, including 0 and negative values, releases the coupon and reports 3002.
   */
  void handlePayResult(int resultCode, String mSelectedPayChannel,PrepayResult result, String couponId){
    switch (resultCode) {
      case 3: //支付取消
        releaseCoupon(couponId);
        notifyFailure(3003, "支付取消");
        break;

      case 1:
      case 5:
        reportPaySuccess(new KwaiPayResultListener.DataSucceed(mSelectedPayChannel,payInfo.getOrderId(), result.outTradeNo));
        break;

      default:
        releaseCoupon(couponId);
        notifyFailure(3002, "支付失败");
        break;
    }
  }
}

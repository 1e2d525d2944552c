/*
 * Base for payment flows. It runs one purchase at a time through a fixed chain: pay hops to the UI
 * thread, then startPay rejects overlapping calls and records the listener and request.
 * checkPayLimit2 then queries the spending limit, checkCoupons optionally shows the coupon picker,
 * requestOrder creates the server order, and the subclass's doPay performs the payment. Every path
 * ends in notifyPayFailed or notifyPaySucceed. Both call takeResultListener, which clears
 * resultListener and payRequest and so reopens the class for the next pay call. Subclasses supply
 * doPay, buildPayType and buildExtraJson.
 */
package com.kwai.sdk.pay;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.combus.GlobalConfigHelper;
import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.CommonConfig2;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.DialogUtils;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.NetworkUtils2;
import com.kwai.sdk.combus.view.LoadingView;
import com.kwai.sdk.coupon.CouponManager;
import com.kwai.sdk.pay.model.CashierPayInfo;
import com.kwai.sdk.pay.model.OrderResponse;
import com.kwai.sdk.pay.model.PayLimitResponse;
import com.kwai.sdk.pay.model.PayChannel;
import com.kwai.sdk.subbus.account.AccountManager;
import com.kwai.sdk.subbus.monitor.IMonitor;
import com.kwai.sdk.subbus.pay.IPay;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;
import com.kwai.sdk.subbus.pay.model.MerchantType;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class KwaiPay implements IPay {

    /**
     * Created once per instance and used only by checkCoupons. requestOrder and checkPayLimit2
     * fetch the service from KwaiHttp again on each call.
     */
    private final PayService payService = KwaiHttp.ins().getService(PayService.class);
    /**
     * 充值回调接口
     */
    KwaiPayResultListener resultListener;
    /**
     * Returned by takeResultListener when no listener is held, so a result reported after the
     * caller's listener was taken is silently dropped.
     */
    private final KwaiPayResultListener emptyListener = new KwaiPayResultListener() {
        @Override
        public void onPaySucceed(KwaiPayResultListener.DataSucceed data) { }

        @Override
        public void onPayFailed(KwaiPayResultListener.DataFailed data) { }
    };

    /**
     * 充值参数
     */
    CashierPayInfo payRequest;


    /**
     * Non-null while a spinner is on screen. The null check in showLoading keeps a second view
     * from being stacked.
     */
    LoadingView loadingView;

    /**
     * Fails with 1000 when offline. With the coupon switch off it orders directly. Otherwise
     * CouponCheckConsumer decides between the picker and ordering.
     */
    private void checkCoupons(final CashierPayInfo cashierPayInfo) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            notifyPayFailed(1000, "net error");
            return;
        }

        if (!GlobalConfigHelper.isCouponSwitch()) {
            requestOrder(cashierPayInfo);
            return;
        }

        payService.getOrderCouponList(cashierPayInfo.getPayInfo().productId, cashierPayInfo.getPayInfo().price)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new CouponCheckConsumer(this, cashierPayInfo),
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                // A failing coupon query does not stop payment: ordering goes
                                // ahead without a coupon.
                                requestOrder(cashierPayInfo);
                            }
                        });
    }

    /**
     * Final entry into order creation, shared by checkCoupons, CouponCheckConsumer and
     * CouponRouterCallback. It sends every pay field, with productNum and price as strings, plus
     * the coupon id and the subclass's extra JSON.
     */
    final void requestOrder(final CashierPayInfo cashierPayInfo) {
        EventTracker.trackPayStart(buildPayType());
        showLoading();

        // A coupon is present only if the coupon picker callback stored one; otherwise null is
        // sent.
        String couponId = cashierPayInfo.getCoupon() == null ? null
                : cashierPayInfo.getCoupon().id;

        KwaiHttp.ins().getService(PayService.class)
                .requestOrder(cashierPayInfo.getPayInfo().roleId, cashierPayInfo.getPayInfo().roleName,
                        cashierPayInfo.getPayInfo().roleLevel, cashierPayInfo.getPayInfo().serverId, cashierPayInfo.getPayInfo().serverName,
                        cashierPayInfo.getPayInfo().productId, cashierPayInfo.getPayInfo().productName,
                        String.valueOf(cashierPayInfo.getPayInfo().productNum), cashierPayInfo.getPayInfo().productDesc,
                        String.valueOf(cashierPayInfo.getPayInfo().price), cashierPayInfo.getPayInfo().currencyType,
                        cashierPayInfo.getPayInfo().notifyUrl, cashierPayInfo.getPayInfo().userIp,
                        cashierPayInfo.getPayInfo().extension, cashierPayInfo.getPayInfo().orderId,
                        cashierPayInfo.getPayInfo().sign, couponId, buildExtraJson())//获取服务器订单号
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<OrderResponse>() {
                    @Override
                    public void accept(OrderResponse response) throws Exception {
                        hideLoading();
                        EventTracker.trackPreparePayResult(response.getCode(), response.getMessage(), response.getOrderId(), buildPayType());

                        // There are three outcomes. Success with an order id stores the id and
                        // calls doPay. Success without an id fails with 3013. An error code goes
                        // through the switch below.
                        if (response.isSuccess() && !TextUtils.isEmpty(response.getOrderId())) {
                            //设置服务端订单号
                            cashierPayInfo.setOrderId(response.getOrderId());
                            doPay(cashierPayInfo);
                        } else if (response.isSuccess()) {
                            notifyPayFailed(3013, "server order json error");
                        } else {
                            switch (response.getCode()) {
                                case 119:
                                    Logger2.debug("pay", "用户未完成实名认证，调起实名认证界面");
                                    // Server code 119 is reported to the caller as 3023 with the
                                    // server's message.
                                    notifyPayFailed(3023, response.getMessage());
                                    break;
                                case 1204:
                                    Logger2.debug("pay", "优惠券不可用");
                                    // For code 1204 the failure is delayed until the dialog button
                                    // is clicked. Until then payRequest stays set, so new pay
                                    // calls get 1023.
                                    DialogUtils.showSimpleTip("提示", response.getMessage(), "确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            notifyPayFailed(response.getCode(), response.getMessage());
                                        }
                                    });
                                    break;
                                default:
                                    // Any other code logs the request and the full response JSON
                                    // under one analytics event. It then passes the server code
                                    // and message through unchanged.
                                    String param = cashierPayInfo.toString();
                                    Logger2.debug("pay", "pay: fail: " + response.getCode() + " , message : " + response.getMessage());
                                    Map<String, String> analyticsParams = new HashMap<String, String>();
                                    analyticsParams.put("params", param);
                                    Gson gson = new Gson();
                                    analyticsParams.put("result", gson.toJson(response));
                                    analyticsParams.put("type", String.valueOf(buildPayType()));
                                    EventTracker.trackEventWithTraceId("allin_sdk_pay_fail", analyticsParams);

                                    notifyPayFailed(response.getCode(), response.getMessage());
                                    break;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger2.debug("KwaiPay", "throwable :  " + throwable.getMessage(), throwable);
                        // Transport or parse errors become 3009 with the throwable message
                        // appended. They are tracked as code 101 with an empty order id.
                        notifyPayFailed(3009, "server order error=>" + throwable.getMessage());
                        EventTracker.trackPreparePayResult(101, "net work error"
                                + throwable.getMessage(), "", buildPayType());
                    }
                });
    }


    /**
     * Called only after requestOrder has stored the server order id on the info.
     */
    abstract void doPay(CashierPayInfo cashierPayInfo);

    /**
     * Integer tag passed to every analytics event and to the coupon desk.
     */
    abstract int buildPayType();

    /**
     * JSON string appended to the order request.
     */
    abstract String buildExtraJson();

    void showLoading() {
        // On the main thread the spinner is shown at once; elsewhere it is posted. With no current
        // activity nothing is shown and loadingView stays null.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Activity activity = ActivityLifecycleManager.getInstance()
                    .getCurrentActivity();
            if (loadingView == null && activity != null) {
                loadingView = LoadingView.show(activity, false);
            }
        } else {
            KwaiUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = ActivityLifecycleManager.getInstance()
                            .getCurrentActivity();
                    if (loadingView == null && activity != null) {
                        loadingView = LoadingView.show(activity, false);
                    }
                }
            });
        }
    }

    @Override
    public void pay(final KwaiPayInfo kwaiPayInfo, final KwaiPayResultListener kwaiPayResultListener) {
        // Always hops to the UI thread, so the busy check and the state writes in startPay run on
        // the main thread.
        KwaiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startPay(kwaiPayInfo, kwaiPayResultListener);
            }
        });
    }

    private void checkPayLimit2(final CashierPayInfo cashierPayInfo) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            notifyPayFailed(1000, "net error");
            return;
        }
        showLoading();
        if (!NetworkUtils2.isNetworkAvailable()) {
            notifyPayFailed(1000, "net error");
            return;
        }
        showLoading();
        // The network check and showLoading run twice before this call; showLoading's null check
        // keeps that from adding a second spinner.
        KwaiHttp.ins().getService(PayService.class).checkPayLimit(String.valueOf(cashierPayInfo.getPayInfo().price), cashierPayInfo.getPayInfo().currencyType)
                .compose(RxSchedulers.applySchedulers())
                .onErrorReturn(new Function<Throwable, PayLimitResponse>() {
                    @Override
                    public PayLimitResponse apply(Throwable throwable) throws Exception {
                        Logger2.debug("KwaiPay", "checklimit error", throwable);
                        PayLimitResponse r = new PayLimitResponse();
                        r.setCode(1);
                        return r;
                    }
                })
                .subscribe(new Consumer<PayLimitResponse>() {
                    @Override
                    public void accept(PayLimitResponse payLimitResponse) throws Exception {
                        // When limited, the loading view is hidden and the server message is
                        // shown. The failure 3024 fires only when the dialog button is clicked.
                        // Otherwise the flow moves on to coupons with the spinner still shown.
                        if (payLimitResponse != null && payLimitResponse.isLimited()) {
                            hideLoading();
                            DialogUtils.showSimpleTip("提示", payLimitResponse.getMessage(), "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    notifyPayFailed(3024, "errorParams: children forbid pay");
                                }
                            });
                        } else {
                            checkCoupons(cashierPayInfo);
                        }
                    }
                });
    }

    private void startPay(final KwaiPayInfo kwaiPayInfo, final KwaiPayResultListener kwaiPayResultListener) {
        Logger2.debug("KwaiPay", "pay call");
        // Either field being non-null means an earlier pay has not finished. The new caller alone
        // gets 1023, and the running purchase is unaffected. A null listener is just skipped.
        if (resultListener != null || payRequest != null) { //上一次支付未结束，直接返回...
            if (kwaiPayResultListener != null) {
                kwaiPayResultListener.onPayFailed(new KwaiPayResultListener.DataFailed(
                        1023, "call too fast  try again later"));
            }
            return;
        }

        // State is recorded before the login and null checks so that those failures go through
        // notifyPayFailed, which clears it again.
        resultListener = kwaiPayResultListener;
        payRequest = new CashierPayInfo(kwaiPayInfo);
        Logger2.debug("KwaiPay", "mKwaiPayInfo : " + payRequest);
        EventTracker.trackGamePayCall(kwaiPayInfo, buildPayType());
        if (!AccountManager.getInstance().isLogin()) {
            notifyPayFailed(3016, "未登录");
            return;
        }

        if (kwaiPayInfo == null) {
            notifyPayFailed(3004, "参数错误");
            return;
        }

        Logger2.debug("KwaiPay", "mKwaiPayInfo : " + payRequest);

        checkPayLimit2(payRequest);
    }


    void notifyPayFailed(final int errCode, final String errMsg) {
        final Map<String, String> eventParams = new HashMap<String, String>();
        // Maps error codes to analytics result and error_msg values. For example, 3003 records
        // result 100 and 3026 records 102, while unlisted codes record the code and message as
        // given.
        switch (errCode) {
            case 1000:
            case 3020:
                eventParams.put("result", "101");
                eventParams.put("error_msg", "cancel by user");

                eventParams.put("result", "102");
                eventParams.put("error_msg", "pay error exit");
                break;
            case 3003:
                eventParams.put("result", "100");
                eventParams.put("error_msg", "cancel by user");
                break;
            case 3026:
                eventParams.put("result", "102");
                eventParams.put("error_msg", "pay error exit");
                break;
            default:
                eventParams.put("result", String.valueOf(errCode));
                eventParams.put("error_msg", errMsg);
                break;
        }
        EventTracker.trackPayType(eventParams, buildPayType());

        // The listener is always called on the main thread. takeResultListener therefore also
        // clears state there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            takeResultListener().onPayFailed(new KwaiPayResultListener.DataFailed(errCode, errMsg));
        } else {
            KwaiUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    takeResultListener().onPayFailed(new KwaiPayResultListener.DataFailed(errCode, errMsg));
                }
            });
        }
    }

    void hideLoading() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (loadingView != null) {
                loadingView.removeSelf();
                loadingView = null;
            }
        } else {
            KwaiUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingView != null) {
                        loadingView.removeSelf();
                        loadingView = null;
                    }
                }
            });
        }
    }

    /**
     * Hides loading, clears payRequest and resultListener, and returns the old listener or
     * emptyListener. Each purchase thus reports once; a later report reaches only emptyListener.
     */
    KwaiPayResultListener takeResultListener() {
        hideLoading();
        payRequest = null;
        KwaiPayResultListener theResultListener = resultListener;
        resultListener = null;
        return theResultListener != null ? theResultListener : emptyListener;
    }

    /**
     * Analytics order details are added only while payRequest is still set. Any JSON exception is
     * printed, and the event is still tracked with result 1.
     */
    protected void notifyPaySucceed(final KwaiPayResultListener.DataSucceed paySucceed) {
        final Map<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("result", "1");

        try {
            if (payRequest != null) {
                JSONObject orderObject = new JSONObject();
                JSONObject jsonObject = new JSONObject();

                Logger2.debug("KwaiPay", "mKwaiPayInfo : " + payRequest);
                orderObject.put("orderId", paySucceed.sdkOrderId);
                orderObject.put("price", payRequest.getPayInfo().price);
                orderObject.put("coinName", payRequest.getPayInfo().currencyType);
                orderObject.put("productId", payRequest.getPayInfo().productId);
                orderObject.put("productName", payRequest.getPayInfo().productName);
                orderObject.put("productDesc", payRequest.getPayInfo().productDesc);
                orderObject.put("productNum", payRequest.getPayInfo().productNum);
                orderObject.put("serverId", payRequest.getPayInfo().serverId);

                // A merchant id is added only when the pay config is not the default merchant
                // type.
                if (CommonConfig2.getInstance().getPayConfig() != MerchantType.DEFAULT) {
                    orderObject.put("merchant_id", CommonConfig2.getInstance().getPayConfig().getMerchantId());
                }

                // Each known provider string maps to a pay_mode of 2, 4 or 1; any other provider
                // leaves pay_mode unset.
                if (payRequest.getPayChannel() != PayChannel.NONE) {
                    orderObject.put("provider", paySucceed.provider);
                    orderObject.put("paymentType", paySucceed.provider);
                    if ("ALIPAY".equals(payRequest.getPayChannel().getProvider())) {
                        eventParams.put("pay_mode", "2");
                    } else if ("UNION_PAY".equals(payRequest.getPayChannel().getProvider())) {
                        eventParams.put("pay_mode", "4");
                    } else if ("WECHAT".equals(payRequest.getPayChannel().getProvider())) {
                        eventParams.put("pay_mode", "1");
                    }
                }

                jsonObject.put("productID", payRequest.getPayInfo().productId);
                jsonObject.put("productName", payRequest.getPayInfo().productName);
                // Order fields are nested as a JSON string inside the outer object's extension,
                // which is itself stored as a string.
                jsonObject.put("extension", orderObject.toString());
                eventParams.put("extension", jsonObject.toString());

                CouponManager.getInstance().touchCoupon(paySucceed.sdkOrderId);
            } else {
                Logger2.error("KwaiPay", " kwaipay is null");
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        EventTracker.trackPayType(eventParams, buildPayType());
        // Captured before posting because takeResultListener inside the runnable sets payRequest
        // to null, and the purchase report needs the price.
        final CashierPayInfo currentInfo = payRequest;
        KwaiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentInfo != null) {
                    Logger2.debug("KwaiMonitor", "pay back reportGamePurchase :");
                    PluginManager.getPlugin(IMonitor.class).reportGamePurchase(currentInfo.getPayInfo().price);
                }
                takeResultListener().onPaySucceed(paySucceed);
            }
        });
    }

    protected void releaseCoupon(String orderId) {
        // Does nothing when the coupon switch is off, when there is no pending request or coupon,
        // or when the coupon id or order id is empty. The release itself is made by order id.
        if (!GlobalConfigHelper.isCouponSwitch()) {
            return;
        }

        if (payRequest == null || payRequest.getCoupon() == null ||
                TextUtils.isEmpty(payRequest.getCoupon().id) || TextUtils.isEmpty(orderId)) {
            return;
        }

        CouponManager.getInstance().releaseCoupon(orderId);
        Logger2.debug("KwaiPay", " release coupon id : " + payRequest.getCoupon().id);
    }
}

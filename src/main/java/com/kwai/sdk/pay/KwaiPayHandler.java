/*
 * Drives one in-app payment from request to result. pay moves onto the main thread, and doPay
 * claims the single in-flight slot (listener plus payInfo) and checks login and arguments.
 * checkPayLimit3 then asks the server whether the amount is allowed, and showCashier loads coupons
 * and pay providers in parallel and opens the routed cashier view. The user's choice is written
 * into payInfo, createOrder places the server order, and the subclass's startPayment continues
 * from there. Every ending passes through notifyFailure or reportPaySuccess, whose takeListener
 * clears the shared state and hands back the caller's listener, so a new pay call is accepted only
 * after that.
 */
package com.kwai.sdk.pay;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.CommonConfig2;
import com.kwai.sdk.combus.GlobalConfigHelper;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.combus.cloudgame.CloudRunMode;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.DialogUtils;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.NetworkUtils2;
import com.kwai.sdk.combus.view.LoadingView;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.combus.view.router.KwaiRouterCatalog;
import com.kwai.sdk.combus.view.router.KwaiRouterResult;
import com.kwai.sdk.coupon.CouponManager;
import com.kwai.sdk.pay.model.CashierDeskInfo;
import com.kwai.sdk.pay.model.CashierPayInfo;
import com.kwai.sdk.pay.model.CouponListResponse;
import com.kwai.sdk.pay.model.OrderResponse;
import com.kwai.sdk.pay.model.PayChannel;
import com.kwai.sdk.pay.model.PayLimitResponse;
import com.kwai.sdk.pay.model.PayProviderResult;
import com.kwai.sdk.pay.appcheck.PayCommonUtil;
import com.kwai.sdk.pay.view.CashierDeskView;
import com.kwai.sdk.subbus.account.AccountManager;
import com.kwai.sdk.subbus.monitor.IMonitor;
import com.kwai.sdk.subbus.pay.IKwaiPay;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;
import com.kwai.sdk.subbus.pay.model.MerchantType;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses supply the channel name sent with an order, the step that runs once an order exists,
 * and a fallback source of pay providers. listener and payInfo are set together in doPay and
 * cleared together in takeListener, so both are non-null only while a request is in flight.
 */
public abstract class KwaiPayHandler implements IKwaiPay {
    /**
     * Created once in the constructor and used for the coupon, provider and order requests;
     * checkPayLimit3 obtains its own service instance from KwaiHttp instead.
     */
    private final PayService payService;
    /**
     * At most one spinner exists at a time; null means none is shown, and showLoading and
     * hideLoading only read or write it on the main thread.
     */
    LoadingView loadingView;
    /**
     * Caller's callback for the request in flight; it is read and cleared only through
     * takeListener, so it is reached at most once per request.
     */
    KwaiPayResultListener listener;
    /**
     * Request state for the payment in flight; the cashier result adds the chosen coupon and
     * channel, and createOrder adds the order JSON before startPayment runs.
     */
    CashierPayInfo payInfo;

    public KwaiPayHandler() {
        // Registering here makes the "view_game_cashier" key resolve to CashierDeskView before
        // showCashier asks the router for it; each new handler registers the same key again.
        KwaiRouterCatalog.registerRouter("view_game_cashier",
                new KwaiRouterCatalog.KwaiRouterObj("view", CashierDeskView.class));
        this.payService = KwaiHttp.ins().getService(PayService.class);
    }

    /**
     * Never emits an error: with the coupon switch off, or when the request fails, it emits an
     * empty CouponListResponse, so a coupon failure alone cannot fail the zip in showCashier.
     */
    private Observable<CouponListResponse> loadCoupons(final KwaiPayInfo info) {
        if (!GlobalConfigHelper.isCouponSwitch()) {
            return Observable.just(new CouponListResponse());
        }
        return payService.getOrderCouponList(info.productId, info.price)
                .compose(RxSchedulers.applySchedulers())
                .onErrorReturn(new Function<Throwable, CouponListResponse>() {
                    @Override
                    public CouponListResponse apply(Throwable throwable) throws Exception {
                        Logger2.log("KwaiPayV2", "checklimit error", throwable);
                        return new CouponListResponse();
                    }
                });
    }

    /**
     * Opens the cashier only when the network is up; otherwise the request ends with code 1000
     * before any request is sent.
     */
    private void showCashier(final KwaiPayInfo info) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            notifyFailure(1000, "net error");
            return;
        }

        // zip waits for both sources, which each turn errors into a value. The combiner keeps
        // coupons only from a successful reply and channels only from a successful reply with at
        // least one provider, passing null otherwise, so CashierDeskInfo can judge what is
        // missing.
        Observable.zip(loadCoupons(info), loadPayProviders(),
                new BiFunction<CouponListResponse, PayProviderResult, CashierDeskInfo>() {
                    @Override
                    public CashierDeskInfo apply(final CouponListResponse orderCouponListResult,
                                                 final PayProviderResult payConfigResult) throws Exception {
                        Logger2.log("KwaiPayV2", "orderCouponListResult : " + orderCouponListResult);
                        Logger2.log("KwaiPayV2", "payConfigResult : " + payConfigResult);
                        List coupons = null;
                        if (orderCouponListResult.isSuccess()) {
                            coupons = orderCouponListResult.coupons;
                        }

                        List payChannels = null;
                        if (payConfigResult.isSuccess()
                                && payConfigResult.getProviders() != null
                                && payConfigResult.getProviders().size() > 0) {
                            payChannels = payConfigResult.getProviders();
                        }

                        return new CashierDeskInfo(coupons, payChannels);
                    }
                }).compose(RxSchedulers.applySchedulers())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                    }
                })
                .subscribe(new Consumer<CashierDeskInfo>() {
                    @Override
                    public void accept(CashierDeskInfo bean) throws Exception {
                        // A desk info judged incomplete ends the request with 3002 instead of
                        // opening a cashier with nothing to choose.
                        if (bean.isConfigMissing()) {
                            notifyFailure(3002, "获取支付配置失败");
                            return;
                        }

                        // The cashier view receives the product name, price, the loaded desk info
                        // and the stats type, and answers through the callback with a JSON string
                        // that KwaiRouterResult parses.
                        KwaiRouter.getInstance()
                                .get("view_game_cashier")
                                .with("product_name", info.productName)
                                .with("product_price", info.price)
                                .with("desk_info", bean)
                                .with("key_statics_type", getStatsType())
                                .request(new KwaiRouter.RouterResponse() {
                                    @Override
                                    public void handleResponse(String result) {
                                        KwaiRouterResult routerResult = KwaiRouterResult.fromGson(result);

                                        if (routerResult.isSuccess()) {
                                            // On success the result data is parsed back into a
                                            // CashierDeskInfo that now carries the user's selected
                                            // coupon and channel.
                                            CashierDeskInfo bean = new Gson().fromJson(routerResult.data, CashierDeskInfo.class);
                                            Logger2.log("KwaiPayV2", "bean :  " + bean);

                                            // A selected channel with an empty provider name ends
                                            // the request with 3002 before any order is placed.
                                            if (TextUtils.isEmpty(bean.getSelectedChannel().getProvider())) {
                                                notifyFailure(3002, "不支持的支付方式");
                                                return;
                                            }

                                            // The choices are stored on the shared payInfo first;
                                            // createOrder receives that same object and reads the
                                            // coupon and channel back from it.
                                            payInfo.setCoupon(bean.getSelectedCoupon());
                                            payInfo.setPayChannel(bean.getSelectedChannel());

                                            Logger2.log("KwaiPayV2", "mKwaiPayInfo :  " + payInfo);
                                            createOrder(payInfo);
                                        } else if (routerResult.isCancel()) {
                                            notifyFailure(3003, "用户主动取消");
                                            reportCancel();
                                        } else {
                                            notifyFailure(3002, "支付失败");
                                        }
                                    }
                                });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger2.log("KwaiPayV2", " 获取支付配置失败 ", throwable);

                        notifyFailure(3002, "获取支付配置失败");
                    }
                });
    }

    /**
     * Tracks a cancel click with result "1"; showCashier calls it after the cashier view reports a
     * user cancel.
     */
    void reportCancel() {
        Map<String, String> cancelMap = new HashMap<>();
        cancelMap.put("result", "1");
        EventTracker.trackEventWithTraceId("allin_sdk_pay_cancel_click", cancelMap);
    }

    /**
     * In cloud run mode the call is rejected at once without claiming the slot, and a null
     * callback is tolerated. Otherwise doPay always runs on the main thread, so the in-flight
     * check and claim happen on one thread.
     */
    @Override
    public void pay(final KwaiPayInfo info, final KwaiPayResultListener callback) {
        if (CloudRunMode.isOn()) {
            if (callback != null) {
                callback.onPayFailed(new KwaiPayResultListener.DataFailed(3002, "云游戏下不支持此支付方式"));
            }
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            doPay(info, callback);
            return;
        }

        KwaiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doPay(info, callback);
            }
        });
    }

    private void doPay(final KwaiPayInfo info, KwaiPayResultListener callback) {
        Logger2.log("KwaiPayV2", "pay call");
        // A second call while one is in flight gets 1023 on its own callback and leaves the first
        // request's listener and payInfo untouched. For example, two quick taps place one order
        // and fail the second.
        boolean canRequest = (listener == null && payInfo == null);
        if (canRequest) {
            listener = callback;
            payInfo = new CashierPayInfo(info);
        } else {
            if (callback != null) {
                KwaiPayResultListener.DataFailed failed =
                        new KwaiPayResultListener.DataFailed(1023, "call too fast  try again later");
                callback.onPayFailed(failed);
            }
            return;
        }

        // From here on the slot is claimed, so each early exit goes through notifyFailure, which
        // fails the stored callback and frees the slot for the next call.
        EventTracker.trackGamePayCall(info, getStatsType());

        if (!AccountManager.getInstance().isLogin()) {
            notifyFailure(3016, "未登录");
            return;
        }

        if (info == null) {
            notifyFailure(3004, "参数错误");
            return;
        }

        //首先校验支付限额
        checkPayLimit3(info);
    }

    /**
     * First asks the server with flags built from the installed-app checks. A successful reply
     * with at least one provider is used as is. Otherwise the subclass's fetchPayProviders is
     * tried, and an empty or failed reply from it becomes PayProviderResult.createDefault(). For
     * example, a successful but empty first reply falls through to fetchPayProviders, and if that
     * returns two providers those two are shown.
     */
    private Observable<PayProviderResult> loadPayProviders() {
        return payService.
                requestPayProvider(false,
                        PayCommonUtil.hasAlipaySdk(),
                        PayCommonUtil.isWechatInstalled(), PayCommonUtil.isAlipayInstalled(),
                        true,
                        false)
                .flatMap(new Function<PayProviderResult, ObservableSource<PayProviderResult>>() {
                    @Override
                    public ObservableSource<PayProviderResult> apply(final PayProviderResult payConfigResponse) throws Exception {
                        Logger2.log("KwaiPayV2", "requestPayProvider : " + payConfigResponse);
                        if (payConfigResponse.isSuccess() &&
                                payConfigResponse.getProviders() != null &&
                                payConfigResponse.getProviders().size() > 0) {
                            return Observable.just(payConfigResponse);
                        }

                        return fetchPayProviders().map(new Function<PayProviderResult, PayProviderResult>() {
                            @Override
                            public PayProviderResult apply(PayProviderResult payConfigResponse) throws Exception {
                                if (payConfigResponse.isSuccess() &&
                                        payConfigResponse.getProviders() != null &&
                                        payConfigResponse.getProviders().size() != 0) {
                                    return payConfigResponse;
                                }

                                return PayProviderResult.createDefault();
                            }
                        });
                    }
                }).onErrorReturn(new Function<Throwable, PayProviderResult>() {
                    @Override
                    public PayProviderResult apply(Throwable throwable) throws Exception {
                        return PayProviderResult.createDefault();
                    }
                });
    }

    /**
     * Places the server order for the selection the cashier produced, then hands off to
     * startPayment or ends the request with a code chosen from the reply.
     */
    private void createOrder(final CashierPayInfo payInfo) {
        EventTracker.trackPayStart(getStatsType());

        final KwaiPayInfo info = payInfo.getPayInfo();
        Logger2.log("KwaiPayV2", "mKwaiPayInfo.getCouponBean() : " + payInfo.getCoupon());

        // Stays null when the user picked no coupon, and is sent as null in the order request.
        String couponId = null;
        if (payInfo.getCoupon() != null) {
            couponId = payInfo.getCoupon().id;
        }
        Logger2.log("KwaiPayV2", "pay info all : " + payInfo);
        // Numeric fields are sent as strings, for example a productNum of 3 becomes "3". The
        // channel name comes from the subclass's getPayChannelName for the channel chosen in the
        // cashier.
        payService.requestOrder(info.roleId, info.roleName,
                info.roleLevel, info.serverId, info.serverName, info.productId, info.productName,
                String.valueOf(info.productNum), info.productDesc, String.valueOf(info.price),
                info.currencyType, info.notifyUrl, info.userIp,
                info.extension, info.orderId, info.sign, couponId, getPayChannelName(payInfo.getPayChannel()))
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                    }
                })
                .subscribe(new Consumer<OrderResponse>() {
                    @Override
                    public void accept(final OrderResponse orderResponse) throws Exception {
                        hideLoading();
                        EventTracker.trackPreparePayResult(orderResponse.getCode(),
                                orderResponse.getData(), null, getStatsType());
                        // A success with data stores the data as JSON in payInfo and continues in
                        // startPayment. A success with empty data ends with 3013. Any other reply
                        // is handled by its server code below.
                        if (orderResponse.isSuccess() && orderResponse.getData() != null) {
                            //下单成功
                            payInfo.setOrderInfo(new Gson().toJson(orderResponse.getData()));
                            startPayment(payInfo);
                        } else if (orderResponse.isSuccess() && TextUtils.isEmpty(orderResponse.getData())) {
                            notifyFailure(3013, "服务器返回参数异常");
                        } else {
                            // 119 ends with 3023 and the server message. 1204 shows a dialog and
                            // fails the request with the server code only when its button is
                            // tapped, so the slot stays claimed until then. Other codes track the
                            // request fields and the full reply, then pass the server code and
                            // message to the caller.
                            switch (orderResponse.getCode()) {
                                case 119:
                                    Logger2.log("pay", "用户未完成实名认证，调起实名认证界面");
                                    notifyFailure(3023, orderResponse.getMessage());
                                    break;
                                case 1204:
                                    Logger2.log("pay", "优惠券不可用");
                                    DialogUtils.showSimpleTip("提示", orderResponse.getMessage(), "确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            notifyFailure(orderResponse.getCode(), orderResponse.getMessage());
                                        }
                                    });
                                    break;
                                default: {
                                    String message = info.toString();
                                    Logger2.log("pay", "pay: fail: "
                                            + orderResponse.getCode() + " , message : " + orderResponse.getMessage());

                                    Map<String, String> failMap = new HashMap<>();
                                    failMap.put("params", message);
                                    failMap.put("result", new Gson().toJson(orderResponse));
                                    failMap.put("type", String.valueOf(getStatsType()));
                                    EventTracker.trackEventWithTraceId("allin_sdk_pay_fail", failMap);

                                    notifyFailure(orderResponse.getCode(), orderResponse.getMessage());
                                    break;
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger2.log("KwaiPayV2", "throwable :  " + throwable.getMessage(), throwable);
                        notifyFailure(3009, "server order error=>" + throwable.getMessage());
                        EventTracker.trackPreparePayResult(101, "" + throwable.getMessage(), "", getStatsType());
                    }
                });
    }

    /**
     * Builds the success event. A coupon JSON object with order, product and server fields is
     * stored as a string inside extObj, and extObj is stored as a string under "extension".
     * merchant_id is added only for a non-default merchant config, and provider is added only when
     * a channel was chosen. JSON errors are caught, so the caller still gets the success callback.
     */
    protected void reportPaySuccess(KwaiPayResultListener.DataSucceed data) {
        Map<String, String> successMap = new HashMap<>();
        successMap.put("result", "1");
        try {
            if (payInfo != null) {
                JSONObject extObj = new JSONObject();
                JSONObject couponObj = new JSONObject();
                Logger2.log("KwaiPayV2", "mKwaiPayInfo : " + payInfo);
                couponObj.put("orderId", data.sdkOrderId);
                couponObj.put("price", payInfo.getPayInfo().price);
                couponObj.put("coinName", payInfo.getPayInfo().currencyType);
                couponObj.put("productId", payInfo.getPayInfo().productId);
                couponObj.put("productName", payInfo.getPayInfo().productName);
                couponObj.put("productDesc", payInfo.getPayInfo().productDesc);
                couponObj.put("productNum", payInfo.getPayInfo().productNum);
                couponObj.put("serverId", payInfo.getPayInfo().serverId);
                if (CommonConfig2.getInstance().getPayConfig() != MerchantType.DEFAULT) {
                    couponObj.put("merchant_id", CommonConfig2.getInstance().getPayConfig().getMerchantId());
                }
                if (payInfo.getPayChannel() != PayChannel.NONE) {
                    couponObj.put("provider", data.provider);
                    couponObj.put("paymentType", data.provider);
                }

                extObj.put("productID", payInfo.getPayInfo().productId);
                extObj.put("productName", payInfo.getPayInfo().productName);
                extObj.put("extension", couponObj.toString());

                successMap.put("extension", extObj.toString());

                // The coupon is touched by the SDK order id, not the coupon id.
                CouponManager.getInstance().touchCoupon(data.sdkOrderId);
            } else {
                Logger2.logError("KwaiPayV2", " kwaipay is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        EventTracker.trackPayType(successMap, getStatsType());

        // payInfo is captured now because takeListener, which runs later in the posted runnable,
        // clears it. The monitor report then still sees this request's price.
        final CashierPayInfo info = payInfo;
        KwaiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (info != null) {
                    Logger2.log("KwaiMonitor", "pay back reportGamePurchase :");
                    PluginManager.getPlugin(IMonitor.class).reportGamePurchase(info.getPayInfo().price);
                }
                takeListener().onPaySucceed(data);
            }
        });

    }

    /**
     * Runs directly on the main thread or posts itself there. It does nothing if a spinner already
     * exists or there is no current activity, so repeated calls never stack spinners.
     */
    void showLoading() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Activity currentAct = ActivityLifecycleManager.getInstance().getCurrentActivity();
            if (loadingView == null && currentAct != null) {
                loadingView = LoadingView.show(currentAct, false);
            }
        } else {
            KwaiUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity currentAct = ActivityLifecycleManager.getInstance().getCurrentActivity();
                    if (loadingView == null && currentAct != null) {
                        loadingView = LoadingView.show(currentAct, false);
                    }
                }
            });
        }
    }

    /**
     * Mirrors showLoading: it removes the spinner only on the main thread and resets the field, so
     * a later showLoading can create a new one.
     */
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
     * Builds the tracking map from the code. A HashMap keeps the last put, so 1000 and 3020 end
     * with the same entries as 3026, and 3003 is tracked as result 100. Every other code is
     * tracked as its own value with the given message.
     */
    void notifyFailure(final int code, final String message) {
        Map<String, String> failMap = new HashMap<>();
        switch (code) {
            case 1000:
                failMap.put("result", "101");
                failMap.put("error_msg", "cancel by user");
                failMap.put("result", "102");
                failMap.put("error_msg", "pay error exit");
                break;

            case 3026:
                failMap.put("result", "102");
                failMap.put("error_msg", "pay error exit");
                break;
            case 3020:
                failMap.put("result", "101");
                failMap.put("error_msg", "cancel by user");
                failMap.put("result", "102");
                failMap.put("error_msg", "pay error exit");
                break;
            case 3003:
                failMap.put("result", "100");
                failMap.put("error_msg", "cancel by user");
                break;
            default:
                failMap.put("result", String.valueOf(code));
                failMap.put("error_msg", message);
        }

        EventTracker.trackPayType(failMap, getStatsType());

        // The failure reaches the caller on the main thread. takeListener also clears the request
        // state there, so a pay call made from the callback is accepted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            takeListener().onPayFailed(new KwaiPayResultListener.DataFailed(code, message));
        } else {
            KwaiUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    takeListener().onPayFailed(new KwaiPayResultListener.DataFailed(code, message));
                }
            });
        }
    }

    /**
     * Checks the spending limit before any cashier UI appears; without network it ends with code
     * 1000 before showing the spinner.
     */
    private void checkPayLimit3(final KwaiPayInfo info) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            notifyFailure(1000, "net error");
            return;
        }
        showLoading();
        KwaiHttp.ins().getService(PayService.class)
                .checkPayLimit(String.valueOf(info.price), info.currencyType)
                .compose(RxSchedulers.applySchedulers())
                .onErrorReturn(new Function<Throwable, PayLimitResponse>() {
                    @Override
                    public PayLimitResponse apply(Throwable throwable) throws Exception {
                        Logger2.log("KwaiPayV2", "checklimit error", throwable);
                        PayLimitResponse payLimitResponse = new PayLimitResponse();
                        payLimitResponse.setResult(1);
                        return payLimitResponse;
                    }
                })
                .subscribe(new Consumer<PayLimitResponse>() {
                    @Override
                    public void accept(PayLimitResponse payLimitResponse) throws Exception {
                        // When the server forbids the payment, the spinner is hidden and a dialog
                        // shows the server message. The request fails with 3024 only when the
                        // dialog button is tapped; otherwise showCashier continues with the
                        // spinner still up.
                        if (payLimitResponse != null && payLimitResponse.isForbidden()) {
                            hideLoading();
                            DialogUtils.showSimpleTip("提示",
                                    payLimitResponse.getMessage(),
                                    "确定",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            notifyFailure(3024, "errorParams: children forbid pay");
                                        }
                                    });
                        } else {
                            showCashier(info);
                        }
                    }
                });
    }

    /**
     * The type value passed to every tracking call and to the cashier view; it is package-private,
     * so a subclass in this package can override it.
     */
    int getStatsType() {
        return 4;
    }


    /**
     * The only place the in-flight state is cleared. It hides the spinner, drops payInfo and
     * listener, and returns the stored callback. When no callback is stored it returns
     * emptyCallback, which only logs, so a second call never reaches the caller again.
     */
    KwaiPayResultListener takeListener() {
        hideLoading();
        payInfo = null;
        KwaiPayResultListener target = listener;
        listener = null;
        return target == null ? emptyCallback : target;
    }

    /**
     * Releases a coupon by order id only when the coupon switch is on, a request is in flight, a
     * coupon with a non-empty id was chosen and orderId is non-empty. It reads payInfo, so it has
     * effect only before takeListener clears it.
     */
    protected void releaseCoupon(final String orderId) {
        if (!GlobalConfigHelper.isCouponSwitch()) {
            return;
        }
        if (payInfo == null) {
            return;
        }
        if (payInfo.getCoupon() == null) {
            return;
        }
        if (TextUtils.isEmpty(payInfo.getCoupon().id) || TextUtils.isEmpty(orderId)) {
            return;
        }

        CouponManager.getInstance().releaseCoupon(orderId);
        Logger2.log("KwaiPayV2", " release coupon id : " + payInfo.getCoupon().id);
    }

    /**
     * Returned by takeListener when no caller callback is stored, so callers of onPayFailed or
     * onPaySucceed never need a null check.
     */
    private final KwaiPayResultListener emptyCallback = new KwaiPayResultListener() {
        @Override
        public void onPayFailed(DataFailed data) {
            Logger2.log("KwaiPayV2", " EMPTY_CALLBACK " + "onPayFailed : " + data);
        }

        @Override
        public void onPaySucceed(DataSucceed data) {
            Logger2.log("KwaiPayV2", " EMPTY_CALLBACK " + "onPayFailed : " + data);
        }
    };

    /**
     * Maps the cashier's chosen channel to the name sent in the order request.
     */
    abstract String getPayChannelName(PayChannel channel);

    /**
     * Receives payInfo with the order JSON already set; the request stays in flight until
     * reportPaySuccess or notifyFailure runs.
     */
    abstract void startPayment(CashierPayInfo payInfo);

    /**
     * Used only when the first provider request fails or returns no providers; an empty reply from
     * it falls back to the default result.
     */
    abstract Observable<PayProviderResult> fetchPayProviders();

    abstract boolean isCouponEnabled();
}

/*
 * Shows a payment sheet for one gateway order and lets the user pick a payment channel from a
 * config fetched from the server. It then sends a prepay request and passes the result either to
 * an in-app provider or to an H5 activity, and reports the outcome to a listener registered for
 * the order id. startPay stores a wrapped listener in a static map keyed by order id and launches
 * the activity with the order, coupon, price and subject as extras. onCreate reads those extras,
 * binds the views and fetches the channel config, and showCashier builds the channel list from it.
 * The pay button calls requestPrepay, whose result goes to startNativePay or startH5Pay; outcomes
 * come back through onPayFinish2 or onActivityResult. The paid flag records that some result was
 * already sent, so finish and onDestroy report cancellation or an abnormal end only when nothing
 * was sent yet.
 */
package com.kwai.sdk.gatewaypay.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.paygateway.NativePayProvider;
import com.kwai.sdk.paygateway.PayApiService;
import com.kwai.sdk.paygateway.PayResultListener;
import com.kwai.sdk.gateway.model.GatewayOrder;
import com.kwai.sdk.paygateway.provider.NativePayFactory;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.DialogUtils;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.NotchUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.coupon.CouponManager;
import com.kwai.sdk.gatewaypay.response.GatewayConfigResult;
import com.kwai.sdk.gatewaypay.response.PrepayResult;
import com.kwai.sdk.pay.model.CashierPayInfo;
import com.kwai.sdk.pay.appcheck.PayCommonUtil;
import com.kwai.sdk.subbus.pay.model.CouponBean;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class GatewayPayActivity extends Activity {

    private static final String TAG = "GatewayPayActivity";
    /**
     * These values are the pay_mode codes sent with tracking events; showCashier joins them with
     * commas to list the channels that were shown.
     */
    private static final String SELECTED_WE_CHAT = "1";
    private static final String SELECTED_ALI_PAY = "2";
    private static final String EVENT_TYPE_ORDER = "1";

    /**
     * Static so the activity, which is only reached through an Intent, can find the caller's
     * listener by order id. startPay puts entries and onDestroy removes them. Starting a second
     * payment with the same order id replaces the earlier listener.
     */
    private final static Map<String, KwaiPayResultListener> payCallbacks = new HashMap<>();

    /**
     * Runs the loading timeout on the main thread; onDestroy drops everything still pending on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    // 网关支付的订单
    private GatewayOrder gatewayOrder = null;

    private CouponBean coupon = null;

    private ViewGroup rootContainer;
    private View loadingContainer;
    private ViewGroup cashierDesk;
    private TextView payButton;
    private View closeButton;
    private NativePayProvider nativePayProvider;

    /**
     * Set only once a config with at least one provider entry arrives. showCashier, the
     * add*Provider methods and the pay button all read its providerConfig, which maps upper-case
     * provider names to a pay mode such as "H5".
     */
    private GatewayConfigResult prepayConfig;

    private View wechatItem;
    private View alipayItem;
    private View otherItem;
    /**
     * True once any result has been reported, failure as well as success, because both notify
     * methods set it. finish and onDestroy check it to avoid sending a second outcome.
     */
    private boolean paid;
    /**
     * Set when the channel list becomes visible. It decides whether an unrecognised activity
     * result brings the sheet back instead of cancelling, and whether views are hidden and the
     * loading view moved.
     */
    private boolean cashierShown;
    /**
     * Provider name used for prepay. The first channel added becomes the default, and the value
     * stays empty when no channel was added.
     */
    private String selectedProvider;

    private final Map<String, String> trackParams = new HashMap<>();

    private String price;
    private String subject;

    /**
     * Handed to native providers; the code it receives is mapped by onPayFinish2, which also
     * closes the activity.
     */
    private final PayResultListener payFinishListener = new PayResultListener() {
        @Override
        public void onPayFinish(int code) {
            onPayFinish2(code);
        }
    };

    @Override
    public void finish() {
        // Reports cancellation with code 3003 only if nothing was sent yet. Because
        // notifyPayFailed sets paid, a later onDestroy will not report a second failure.
        if (!paid) {
            notifyPayFailed(3003, "支付取消");
        }
        // Removes the dim background that showCashier set, so it is not drawn while the activity
        // closes with no transition animation.
        rootContainer.setBackgroundColor(Color.TRANSPARENT);
        super.finish();
        //关闭收银台动画
        overridePendingTransition(0, 0);
    }

    /**
     * Returns without registering a listener or starting anything when activity, order or payInfo
     * is null, so such calls never report a result.
     */
    public static void startPay(Activity activity, CashierPayInfo payInfo,
                                final GatewayOrder order, final KwaiPayResultListener payResult) {
        if (activity == null || order == null || payInfo == null) {
            return;
        }

        if (payResult != null) {
            payCallbacks.put(order.getOrderId(), new KwaiPayResultListener() {
                @Override
                public void onPayFailed(DataFailed dataFailed) {
                    payResult.onPayFailed(dataFailed);
                }

                @Override
                public void onPaySucceed(DataSucceed dataSucceed) {
                    // On success the caller receives the provider from the activity, plus goods
                    // info from payInfo and the order id, in place of the activity's provider-only
                    // data.
                    payResult.onPaySucceed(new DataSucceed(
                            dataSucceed.provider,
                            payInfo.getGoodsInfo(),
                            order.getOrderId()));
                }
            });
        }

        Intent intent = new Intent(activity, GatewayPayActivity.class);
        intent.putExtra("gateway_order", order);
        if (payInfo.getCoupon() != null) {
            Logger2.log(TAG, "ORDER_COUPON " + payInfo.getCoupon().title);
            intent.putExtra("gateway_order_coupon", (Parcelable) payInfo.getCoupon());
            // The coupon value is subtracted from the price in fen and the result is clamped at
            // zero before formatting. For example, 1000 with a coupon of 300 gives 700, and a
            // coupon of 1200 gives 0.
            intent.putExtra("gateway_order_price",
                    KwaiUtils.formatFenToYuan(Math.max(0, payInfo.getGoodsInfo().price - payInfo.getCoupon().value)));
        } else {
            intent.putExtra("gateway_order_price", KwaiUtils.formatFenToYuan(payInfo.getGoodsInfo().price));
        }

        intent.putExtra("gateway_order_subject", payInfo.getGoodsInfo().productName);
        activity.startActivity(intent);
    }

    /**
     * Shows the spinner only if a request is still pending after two seconds, so quick responses
     * never flash it. Every response handler removes this task.
     */
    private final Runnable loadingTimeoutTask = new Runnable() {
        @Override
        public void run() {
            loadingContainer.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 comes from startH5Pay. The H5 activity returns a RESULT_CODE extra,
        // where 1 means success; missing data defaults to 3021, and any other value is passed on
        // unchanged as the failure code.
        if (requestCode == 100) {
            int finalResultCode = 3021;
            if (data != null) {
                finalResultCode = data.getIntExtra("RESULT_CODE", 3021);
            }
            if (finalResultCode == 1) {
                notifyPaySucceed();
            } else {
                notifyPayFailed(finalResultCode, "支付失败");
            }
        } else {
            // For other request codes, resultCode 1 is success and 4 is failure 3002. Anything
            // else is treated as a return with no outcome: if the sheet had been shown it is
            // revealed again and the return skips finish, so the user can choose again. Otherwise
            // a cancellation is reported.
            if (resultCode == 1) {
                notifyPaySucceed();
            } else if (resultCode == 4) {
                notifyPayFailed(3002, "支付失败");
            } else {
                if (cashierShown) {
                    ViewUtil.setViewVisibility(cashierDesk, View.VISIBLE);
                    ViewUtil.setViewVisibility(closeButton, View.VISIBLE);
                    return;
                } else {
                    notifyPayFailed(3003, "支付取消");
                }
            }
        }

        // Reached by every branch except the one that restores the sheet, so each reported outcome
        // closes the activity.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because the presence of a coupon decides which layout is
        // inflated.
        parseIntent();
        trackParams.put("type", EVENT_TYPE_ORDER);
        if (coupon != null) {
            setContentView(ResourceUtil.getLayoutId(this, "kwai_gateway_coupon_pay"));
        } else {
            setContentView(ResourceUtil.getLayoutId(this, "kwai_gateway_pay"));
        }
        NotchUtils.adjustActivityForNotch(this);
        bindViews();
        // Comes after bindViews, since both response handlers use loadingContainer and the success
        // path builds into cashierDesk.
        requestPayConfig();

        EventTracker.trackEventWithTraceId("allin_pay_page_show", trackParams);
    }

    private void parseIntent() {
        final Intent intent = getIntent();
        gatewayOrder = (GatewayOrder) intent.getParcelableExtra("gateway_order");
        Logger2.log(TAG, "mGateWayPayParam :  " + gatewayOrder);
        if (gatewayOrder == null) {
            finish();
        }

        coupon = (CouponBean) intent.getParcelableExtra("gateway_order_coupon");
        // The price is already formatted text from startPay and is shown after a currency sign;
        // the subject is the product name.
        price = intent.getStringExtra("gateway_order_price");
        subject = intent.getStringExtra("gateway_order_subject");
    }

    @Override
    protected void onDestroy() {
        // Clears the pending loading timeout so it cannot touch views after destruction.
        handler.removeCallbacksAndMessages(null);

        // Covers destruction without any reported result, for example when the system tears the
        // activity down, and reports 3021.
        if (!paid) {
            notifyPayFailed(3021, "支付异常结束");
        }

        // Removes the listener so the static map does not keep it after this activity is gone.
        if (gatewayOrder != null && gatewayOrder.getOrderId() != null) {
            payCallbacks.remove(gatewayOrder.getOrderId());
        }
        super.onDestroy();
    }

    private void requestPayConfig() {
        // Armed before the call; both the success and the error handler cancel it.
        handler.postDelayed(loadingTimeoutTask, 2 * 1000L);

        final PayApiService api = KwaiHttp.ins().getService(PayApiService.class);
        api.fetchPayConfig(
                UrlConfig.getBaseUrl(), gatewayOrder.getProductId(), false,
                PayCommonUtil.getDeviceInfo(), PayCommonUtil.getPlatform(), PayCommonUtil.getSignature()
        ).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<GatewayConfigResult>() {
                    @Override
                    public void accept(GatewayConfigResult configResult) throws Exception {

                        // A null result and an empty provider map both report 3002 and close. The
                        // empty case passes the server's msg as the error text.
                        if (configResult == null) {
                            notifyPayFailed(3002, "拉取支付配置失败");
                            finish();
                            return;
                        }

                        // 没有可用的支付渠道配置
                        if (KwaiUtils.isEmptyMap(configResult.providerConfig)) {
                            notifyPayFailed(3002, configResult.msg);
                            finish();
                            return;
                        }

                        prepayConfig = configResult;

                        // Only the success path cancels the timer and hides loading here; the
                        // early-return paths finish right away.
                        handler.removeCallbacks(loadingTimeoutTask);
                        loadingContainer.setVisibility(View.GONE);
                        showCashier();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handler.removeCallbacks(loadingTimeoutTask);
                        loadingContainer.setVisibility(View.GONE);
                        notifyPayFailed(3002, "拉取配置网络异常");
                        finish();
                    }
                });
    }

    private void showCashier() {
        TextView tvMoney;

        // Price and subject are optional. A missing view or one of the wrong type is ignored so
        // the channel list is still built.
        try {
            tvMoney = (TextView) ResourceUtil.findView(this, cashierDesk, "money");
            if (tvMoney != null) {
                tvMoney.setText("¥" + price);
            }
            TextView tvSubject = (TextView) ResourceUtil.findView(this, cashierDesk, "subject");
            Logger2.log(TAG, " mSubject : " + subject);
            if (tvSubject != null) {
                tvSubject.setText(subject);
            }
        } catch (Exception ignored) {
        }

        ViewGroup channels = (ViewGroup) ResourceUtil.findView(this, cashierDesk, "provider_container");
        // Cleared first so the container holds only the rows added below.
        channels.removeAllViews();
        // The order matters: addProviderItem selects the first row added, so WeChat is the default
        // when both channels are available.
        boolean wechatAdded = addWechatProvider(channels);
        boolean alipayAdded = addAlipayProvider(channels);

        Map<String, String> params = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        // Builds a comma list of shown channels. Both shown gives "1,2", Alipay alone gives "2",
        // and none gives an empty string, once the trailing comma is removed.
        if (wechatAdded) {
            builder.append(SELECTED_WE_CHAT);
            builder.append(",");
        }
        if (alipayAdded) {
            builder.append(SELECTED_ALI_PAY);
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        params.put("pay_mode", builder.toString());
        EventTracker.trackEventWithTraceId("allin_pay_mode_show", params);

        // selectedProvider is empty exactly when no row was added, because addProviderItem sets it
        // for the first row.
        if (TextUtils.isEmpty(selectedProvider)) {
            notifyPayFailed(3002, "No available payment channel!");
            finish();
        } else {
            cashierShown = true;
            // Dims the area behind the sheet with a translucent black.
            rootContainer.setBackgroundColor(0x33000000);
            cashierDesk.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            ResourceUtil.findView(this, "close").setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the coupon row layout when there is a coupon; otherwise it uses the plain row with 24dp
     * of side padding. It returns the check button rather than the row so callers can attach their
     * selection listener to it. A tap anywhere on the row calls performClick on that button, which
     * runs the same listener.
     */
    private View addProviderItem(ViewGroup channels, String displayName, int icon,
                                 final String providerName) {
        View view;
        if (coupon != null) {
            view = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this,
                    "kwai_gateway_coupon_pay_provider"), channels, false);
        } else {
            view = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this,
                    "kwai_game_cashier_item"), channels, false);
            view.setPadding(ViewUtil.dp2px(24), 0, ViewUtil.dp2px(24), 0);
        }

        TextView providerNameView = ((TextView) ResourceUtil.findView(this, view, "provider_name"));
        providerNameView.setText(displayName);
        ImageView providerIconView = ((ImageView) ResourceUtil.findView(this, view, "provider_icon"));
        providerIconView.setImageResource(icon);
        final View checkButton = ResourceUtil.findView(this, view, "check_btn");
        // 第一个添加的渠道默认选中
        if (TextUtils.isEmpty(selectedProvider)) {
            selectedProvider = providerName;
            checkButton.setSelected(true);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkButton.performClick();
            }
        });
        channels.addView(view);
        return checkButton;
    }

    private boolean addAlipayProvider(ViewGroup channels) {
        // providerConfig is keyed by upper-case names, matching the pay button's lookup with
        // selectedProvider.toUpperCase().
        if (prepayConfig.providerConfig.get("ALIPAY".toUpperCase()) != null) {
            int resId;
            if (coupon != null) {
                resId = ResourceUtil.getDrawableId(this, "kwai_coupon_pay_alipay");
            } else {
                resId = ResourceUtil.getDrawableId(this, "kwai_icon_pay_alipay");
            }

            alipayItem = addProviderItem(channels, "支付宝支付", resId, "ALIPAY");
            // A tap selects Alipay, marks this button and clears the selection on any other row
            // that exists, so only one check stays on.
            alipayItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedProvider = "ALIPAY";
                    alipayItem.setSelected(true);
                    Map<String, String> params = new HashMap<>();
                    params.put("type", EVENT_TYPE_ORDER);
                    params.put("pay_mode", SELECTED_ALI_PAY);
                    EventTracker.trackEventWithTraceId("allin_pay_mode_select", params);
                    if (wechatItem != null) {
                        wechatItem.setSelected(false);
                    }
                    if (otherItem != null) {
                        otherItem.setSelected(false);
                    }
                }
            });
            return true;
        }
        return false;
    }

    private boolean addWechatProvider(ViewGroup channels) {
        // Offered only when the config lists it and the package com.tencent.mm is installed on the
        // device.
        if (prepayConfig.providerConfig.get("WECHAT".toUpperCase()) != null
                && KwaiUtils.isPackageInstalled(this, "com.tencent.mm")) {
            int resId;
            if (coupon != null) {
                resId = ResourceUtil.getDrawableId(this, "kwai_coupon_pay_wechat");
            } else {
                resId = ResourceUtil.getDrawableId(this, "kwai_icon_pay_wechat");
            }

            wechatItem = addProviderItem(channels, "微信支付", resId, "WECHAT");
            // Mirrors the Alipay listener: it selects WeChat, tracks the choice and unselects the
            // other rows.
            wechatItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedProvider = "WECHAT";
                    wechatItem.setSelected(true);
                    Map<String, String> params = new HashMap<>();
                    params.put("type", EVENT_TYPE_ORDER);
                    params.put("pay_mode", SELECTED_WE_CHAT);
                    EventTracker.trackEventWithTraceId("allin_pay_mode_select", params);
                    if (alipayItem != null) {
                        alipayItem.setSelected(false);
                    }
                    if (otherItem != null) {
                        otherItem.setSelected(false);
                    }
                }
            });
            return true;
        }
        return false;
    }

    private void bindViews() {
        loadingContainer = ResourceUtil.findView(this, "loading_container");
        loadingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingContainer.setVisibility(View.GONE);
            }
        });
        cashierDesk = (ViewGroup) ResourceUtil.findView(this, "cashier_desk");
        closeButton = ResourceUtil.findView(this, "close");

        payButton = (TextView) ResourceUtil.findView(this, cashierDesk, "pay_btn");
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Disables the button for 1500 ms so a double tap does not send two prepay
                // requests.
                view.setClickable(false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setClickable(true);
                    }
                }, 1500);

                // KSCOIN always prepays as "inApp". Other providers use their config value, where
                // "H5" maps to "h5" and any other value maps to "inApp". For example, config
                // {"ALIPAY":"H5"} with Alipay selected gives "h5", which leads to startH5Pay.
                boolean isKwaiCoin = selectedProvider.equals("KSCOIN");

                String payUrlType = "inApp";
                //快币不用再拉h5预下单
                if (isKwaiCoin) {
                    requestPrepay(payUrlType);
                } else {
                    //其他支付方式按渠道配置决定预下单方式
                    String payMode = prepayConfig.providerConfig.get(selectedProvider.toUpperCase());
                    payUrlType = payMode.equals("H5") ? "h5" : "inApp";
                    requestPrepay(payUrlType);
                }

                Map<String, String> params = new HashMap<>();

                params.put("type", EVENT_TYPE_ORDER);
                // pay_mode is added only for Alipay and WeChat; for other providers the event
                // carries only the type.
                switch (selectedProvider) {
                    case "ALIPAY":
                        params.put("pay_mode", SELECTED_ALI_PAY);
                        break;
                    case "WECHAT":
                        params.put("pay_mode", SELECTED_WE_CHAT);
                        break;
                }

                EventTracker.trackEventWithTraceId("allin_sdk_pay_button_click", params);
            }
        });

        ResourceUtil.findView(this, "close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a valid coupon a confirmation dialog is shown first. Its state is 2 when
                // there is no coupon and 1 when a coupon exists but PayCommonUtil does not accept
                // it. "Continue" only tracks the tap, while "leave" and closing the dialog both
                // cancel.
                if (!PayCommonUtil.isCouponValid(coupon)) {
                    int statustype = 1;
                    AtomicInteger state = new AtomicInteger();
                    if (coupon == null) {
                        statustype = 2;
                    }
                    state.set(statustype);

                    Map<String, String> params = new HashMap<>();
                    params.put("state", String.valueOf(state.get()));
                    params.put("type", EVENT_TYPE_ORDER);
                    EventTracker.trackEventWithTraceId("allin_sdk_pay_reconfirmation_show", params);
                    DialogUtils.showActivityTip(
                            "提示",
                            "真的要放弃支付吗？",
                            "继续支付", "狠心离开",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventTracker.trackEventWithTraceId("allin_sdk_pay_reconfirmation_pay", params);
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventTracker.trackEventWithTraceId("allin_sdk_pay_reconfirmation_leave", params);
                                    cancelPay();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventTracker.trackEventWithTraceId("allin_sdk_pay_reconfirmation_close", params);
                                    cancelPay();
                                }
                            }

                    );
                } else {
                    // With a valid coupon the user is routed to the coupon time-left view. Only a
                    // "close" response cancels; any other response leaves the sheet open.
                    KwaiRouter.getInstance().get("view_coupon_tiem_left")
                            .with("coupon_info", coupon.toString())
                            .with("order_id", gatewayOrder.getOrderId())
                            .with("key_statics_type", 1)
                            .request(new KwaiRouter.RouterResponse() {
                                @Override
                                public void handleResponse(String s) {
                                    if ("close".equals(s)) {
                                        cancelPay();
                                    }
                                }
                            });
                }
            }
        });
        rootContainer = (ViewGroup) ResourceUtil.findView(this, "gateway_pay_activity");
        rootContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the backdrop closes only when the sheet is visible and there is no
                // coupon. Coupon orders must go through the close button, which can release the
                // coupon.
                if (cashierDesk.getVisibility() == View.VISIBLE && coupon == null) {
                    finish();
                }
            }
        });
    }

    private void cancelPay() {
        // Frees the coupon held for this order id before closing. finish then reports a 3003
        // cancellation, since no result has been sent yet.
        if (coupon != null) {
            if (!TextUtils.isEmpty(gatewayOrder.getOrderId())) {
                CouponManager.getInstance().releaseCoupon(gatewayOrder.getOrderId());
            }
        }

        EventTracker.trackEventWithTraceId("allin_sdk_pay_cancel_click", new HashMap<String, String>());
        finish();
    }

    private void requestPrepay(final String type) {
        // While the sheet is visible, the loading view is moved to 20dp above it so the spinner
        // does not sit over the sheet. This relies on the sheet already being laid out and on the
        // loading view having FrameLayout parameters.
        if (cashierShown) {
            View loading = ResourceUtil.findView(this, loadingContainer, "loading");
            FrameLayout.LayoutParams lp =
                    (FrameLayout.LayoutParams) loading.getLayoutParams();
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lp.setMargins(0, 0, 0, cashierDesk.getHeight() + ViewUtil.dp2px(20));
            loading.setLayoutParams(lp);
        }

        handler.postDelayed(loadingTimeoutTask, 2 * 1000L);

        final PayApiService api = KwaiHttp.ins().getService(PayApiService.class);
        // The provider name is sent in lower case and the amount is sent as text, together with
        // the order's product, currency, biz param, notify URL and extra.
        api.prepay(UrlConfig.getBaseUrl(), selectedProvider.toLowerCase(), type,
                gatewayOrder.getProductId(), String.valueOf(gatewayOrder.getAmount()),
                gatewayOrder.getCurrency(), gatewayOrder.getBizParam(),
                gatewayOrder.getNotifyUrl(), gatewayOrder.getExtra())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<PrepayResult>() {
                    @Override
                    public void accept(PrepayResult response) throws Exception {
                        handler.removeCallbacks(loadingTimeoutTask);
                        loadingContainer.setVisibility(View.GONE);

                        // A failed response reports 3002 and closes. An unknown type reports a
                        // failure but does not call finish, so the activity stays open with paid
                        // already set.
                        if (!response.isSuccess()) {

                            Logger2.log(TAG, " mSelectedProvider : " + selectedProvider);
                            Logger2.log(TAG, " payUrlType : " + type);
                            Logger2.log(TAG, " PrepayResult : " + response.code);

                            notifyPayFailed(3002, "预下单失败");
                            finish();
                        } else {
                            if (type.equals("h5")) {
                                startH5Pay(selectedProvider, response);
                            } else if (type.equals("inApp")) {
                                startNativePay(selectedProvider, response);
                            } else {
                                notifyPayFailed(3002, "预下单 不支持的方式");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handler.removeCallbacks(loadingTimeoutTask);
                        loadingContainer.setVisibility(View.GONE);
                        notifyPayFailed(3002, "预下单网络异常");
                        finish();
                    }
                });
    }

    private void startNativePay(String provider, PrepayResult result) {
        // The providerConfig text from the prepay response is passed to the native provider
        // unchanged.
        final String providerConfig = result.providerConfig;
        nativePayProvider = NativePayFactory.createProvider(this, provider);
        if (nativePayProvider != null && nativePayProvider.isAvailable()) {
            nativePayProvider.pay(providerConfig, payFinishListener);

            // The sheet and close button are hidden only when this providerConfig text equals
            // "KSCOIN"; in every other case they stay visible during payment.
            if (providerConfig.equals("KSCOIN")) {
                if (cashierShown) {
                    ViewUtil.setViewVisibility(cashierDesk, View.INVISIBLE);
                    ViewUtil.setViewVisibility(closeButton, View.INVISIBLE);
                }
            }
        } else {
            // Error code 4 is passed as is here, unlike the 300x codes used elsewhere. The
            // activity is finished on this path.
            notifyPayFailed(4, " startNativePay failed, " + provider + " not avalible");
            Logger2.log(TAG, " startNativePay failed, " + provider + " not avalible");
            finish();
        }
    }

    private void startH5Pay(String provider, PrepayResult result) {
        // The H5 activity receives the provider and the whole prepay response. Request code 100
        // routes its result to the first branch of onActivityResult.
        Intent intent = new Intent(this, GatewayH5PayActivity.class);
        intent.putExtra("provider", provider);
        intent.putExtra("prepay_response", result);
        startActivityForResult(intent, 100);
        if (cashierShown) {
            // INVISIBLE keeps the layout in place, so onActivityResult can show the sheet again if
            // the user comes back without an outcome.
            ViewUtil.setViewVisibility(cashierDesk, View.INVISIBLE);
            ViewUtil.setViewVisibility(closeButton, View.INVISIBLE);
        }
    }

    private void notifyPayFailed(final int errorCode, final String errorMsg) {
        // paid is set before the listener lookup, so the result counts as sent even when no
        // listener is registered for the order.
        paid = true;

        if (gatewayOrder != null && gatewayOrder.getOrderId() != null) {
            final KwaiPayResultListener callback = payCallbacks.get(gatewayOrder.getOrderId());
            if (callback == null) {
                return;
            }

            // The listener is always called through KwaiUtils.runOnMainThread, whichever thread
            // reported the failure.
            KwaiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onPayFailed(new KwaiPayResultListener.DataFailed(errorCode, errorMsg));
                }
            });

        }
    }

    private void notifyPaySucceed() {
        paid = true;
        if (gatewayOrder != null && gatewayOrder.getOrderId() != null) {
            final KwaiPayResultListener callback = payCallbacks.get(gatewayOrder.getOrderId());
            if (callback == null) {
                return;
            }

            KwaiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Carries only the provider; the wrapper made in startPay adds goods info and
                    // the order id before calling the caller.
                    callback.onPaySucceed(new KwaiPayResultListener.DataSucceed(selectedProvider, null));
                }
            });
        }
    }

    private void onPayFinish2(int code) {
        // Codes 1 and 5 count as success, 3 as cancellation (3003), and any other code as failure
        // (3002). Every case then finishes, and finish does not report again because paid is
        // already set.
        switch (code) {
            case 1:
                notifyPaySucceed();
                break;
            case 3:
                notifyPayFailed(3003, "支付取消");
                break;
            case 5:
                notifyPaySucceed();
                break;
            default:
                notifyPayFailed(3002, "支付失败");
                break;
        }
        finish();
    }

}

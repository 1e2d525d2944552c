/*
 * Singleton that reacts to payment and account events with coupon messages. touchCoupon waits
 * three seconds, requests popup content for a trade and, on a successful reply with a non-empty
 * title and content, shows a dialog on the current activity and tracks the event. releaseCoupon
 * sends an order cancel for a non-empty trade number and only logs the outcome. showBindReminder,
 * gated by the global coupon switch, resets the float view for anonymous users and, when asked,
 * shows a delayed dialog whose link opens the user center. dialogView links that delayed dialog to
 * the link's click handler, which detaches it before the user center opens.
 */
package com.kwai.sdk.coupon;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.GlobalConfigHelper;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.DialogUtils;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.SpanUtil;
import com.kwai.sdk.combus.view.ViewManager;
import com.kwai.sdk.combus.view.floatview.FloatView;
import com.kwai.sdk.business.coupon.result.ResultResponse;
import com.kwai.sdk.business.coupon.popup.PopupResponse;
import com.kwai.sdk.subbus.account.login.bean.User;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class CouponManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final CouponManager instance = new CouponManager();

    /**
     * Last dialog view from showBindReminder; read by the link click to detach it before the user
     * center opens.
     */
    private View dialogView = null;

    /**
     * 重置浮窗状态
     */
    private void resetFloatView(){
        FloatView.resetFloatState();
    }

    /**
     * 唤起优惠券
     */
    public void touchCoupon(final String allinTradeNo){
        // The request is only built after a 3000 ms delay on the main thread.
        KwaiUtils.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                KwaiHttp.ins().getService(CouponApi.class)
                        .touchCoupon(GlobalData2.getAppId(), allinTradeNo)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new Consumer<PopupResponse>() {
                            @Override
                            public void accept(final PopupResponse response) throws Exception {

                                // Success needs code 1, non-null data, and non-null then non-empty
                                // title and content; any other reply just falls through to the log
                                // line.
                                if (response.getCode() == 1 && response.getData() != null
                                        && response.getData().getContent() != null && response.getData().getTitle() != null){
                                    if (!TextUtils.isEmpty(response.getData().getContent()) && !TextUtils.isEmpty(response.getData().getTitle())) {

                                        KwaiUtils.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The activity is looked up when the runnable runs,
                                                // and nothing is shown if none is current or it is
                                                // finishing.
                                                Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
                                                if (activity == null || activity.isFinishing()) {
                                                    return;
                                                }

                                                DialogUtils.createSpannableTip(response.getData().getTitle(),
                                                        response.getData().getContent(), "确定", null);
                                                HashMap<String, String> params = new HashMap<>();
                                                params.put("traceId", "");
                                                params.put("type", "3");
                                                EventTracker.trackEvent("allin_sdk_coupon_reminder_show", params);
                                            }
                                        });

                                    }
                                }
                                // Logged for every reply, whether or not a dialog was shown.
                                Logger2.i("CouponManager", " result : "+response);

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Failures are only printed and logged; no retry follows.
                                throwable.printStackTrace();
                                Logger2.e("CouponManager", " CouponPaySuccessPopup exception : " + throwable.getMessage());

                            }
                        });
            }
        }, 3000);

    }


    public static CouponManager getInstance(){
        return instance;
    }

    public void releaseCoupon(String allinTradeNo){
        // A null or empty trade number sends no request.
        if (TextUtils.isEmpty(allinTradeNo)) {
            Logger2.d("CouponManager", "releaseCoupon: " + allinTradeNo);
            return;
        }
        KwaiHttp.ins().getService(CouponApi.class).cancelOrder(
                GlobalData2.getAppId(),
                allinTradeNo)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ResultResponse>() {
                    @Override
                    public void accept(ResultResponse resultResponse) throws Exception {
                        // Logs the reply code and message joined with no separator.
                        if (resultResponse != null) {
                            Logger2.d("CouponOrderCancel", resultResponse.code + resultResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger2.d("CouponOrderCancel", "failure: " + throwable.getMessage());
                    }
                });
    }

    /**
     * Gives up early when the coupon switch is off or the user is null; only anonymous users go
     * further.
     */
    public void showBindReminder( User user, boolean highlightKuailAccount) {
        if (!GlobalConfigHelper.isCouponSwitch()) {
            Logger2.d("CouponManager", "coupon switch is false......");
            return;
        }
        Logger2.d("CouponManager", "user :  " + user);
        if (user == null) {
            return;
        }

        // 如果已经绑定了快手账号，不作任何提示
        if (user.isAnonymous()) {
            // The float view is reset for every anonymous user, even when no dialog will be shown.
            resetFloatView();
            if (highlightKuailAccount) {
                HashMap<String, String> params = new HashMap<>();
                params.put("traceId", "");
                EventTracker.trackEvent("allin_sdk_coupon_bind_kwai_show", params);


                // The message text carries "&&" markers that are passed to SpanUtil.createLinkText
                // together with the click handler.
                final SpannableStringBuilder spannable = SpanUtil.createLinkText("您需要在&&【悬浮球】>【用户中心】>【账号管理】&&绑定快手账号，才能领取优惠券", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 用户点击该文本后，进入 Kwai 用户中心
                        Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
                        if (activity == null) {
                            return;
                        }
                        // dialogView can still be null if the link is tapped before the delayed
                        // dialog has been stored.
                        if (dialogView != null) {
                            ViewManager.getInstance().detachedActivity(activity, dialogView);
                        }
                        KwaiSdk.showUserCenter();

                    }
                });
                // Shown 500 ms later; each call overwrites dialogView with the newest dialog.
                KwaiUtils.postToMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogView =  DialogUtils.showSimpleTip("提示",
                                spannable, "确定", null);
                    }
                }, 500);
            }
        }
    }

}

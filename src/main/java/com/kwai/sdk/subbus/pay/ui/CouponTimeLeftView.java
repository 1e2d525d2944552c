/*
 * Shows a countdown to a coupon's expiry while asking the user whether to leave the payment, using
 * a coupon read from the bundle's "coupon_info" JSON. attachActivity inflates the layout, writes
 * the savings hint and starts a countdown that reposts itself on the root view every second.
 * Cancel, or a coupon JSON that parses to null, sends "close" through the router entry
 * "view_coupon_tiem_left" and finishes. The close icon and the continue button only finish. finish
 * removes any pending countdown post.
 */
package com.kwai.sdk.subbus.pay.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.subbus.pay.model.CouponBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用优惠券的的 倒计时
 */

public class CouponTimeLeftView extends FrameView{

    private static final String TAG = "CouponTimeLeftView";
    private View mRootView;
    private TextView hintTV;
    private TextView hTV, mTV, sTV;
    private CouponBean couponsBean;
    private String orderId;

    private int staticsType;
    /**
     * Event parameters for every tracking call in this view. They hold only "type", taken from
     * staticsType.
     */
    private final Map<String, String> timeleftShow  = new HashMap<String, String>();

    public CouponTimeLeftView(Activity activity, Bundle bundle) {
        super(activity,bundle);

        Logger2.debug(TAG, "CouponTimeLeftView :  create");
        if(bundle != null) {
            final String iupCouponBean = bundle.getString("coupon_info");
            orderId = bundle.getString("order_id");
            staticsType = bundle.getInt("key_statics_type");
            if (!TextUtils.isEmpty(iupCouponBean)) {
                couponsBean = new Gson().fromJson(iupCouponBean, CouponBean.class);
                Logger2.debug(TAG, "couponsBean :  " + couponsBean);
                // Gson returns null for the JSON literal null. In that case the view reports
                // "close" and finishes right away.
                if (couponsBean == null) {
                    //解析不到传回来的实体时关闭
                    closeCallback();
                }
            }
        }
        timeleftShow.put("type", String.valueOf(staticsType));
    }

    /**
     * Zero-pads to two digits for the clock display: 7 becomes "07" and 12 stays "12".
     */
    private String appendStr(long value) {
        final String valueStr = String.valueOf(value);
        return value < 10 ? "0" + valueStr : valueStr;
    }

    /**
     * Used when the user gives up the coupon. The "close" result is sent before the view finishes.
     */
    private void closeCallback() {
        KwaiRouter.getInstance().get("view_coupon_tiem_left")
                .callback("close");
        finish();
    }

    private void initView() {
        mRootView = LayoutInflater.from(mActivity).inflate(
                ResourceUtil.getLayoutId(mActivity, "kwai_coupon_timeleft_layout"), null);

        final ImageView closeBtn = (ImageView) mRootView.findViewById(ResourceUtil.getViewId(mActivity, "iv_close"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent("allin_sdk_coupon_countdown_close", timeleftShow);
                finish();
            }
        });

        hTV = mRootView.findViewById(ResourceUtil.getViewId(mActivity, "tv_h"));
        mTV = mRootView.findViewById(ResourceUtil.getViewId(mActivity, "tv_m"));
        sTV = mRootView.findViewById(ResourceUtil.getViewId(mActivity, "tv_s"));
        hintTV = mRootView.findViewById(ResourceUtil.getViewId(mActivity, "tv_hint"));

        final TextView cancelTV = ((TextView) mRootView.findViewById(ResourceUtil.getViewId(mActivity, "tv_cancel")));
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports "close" to the caller, while the close icon and continue only
                // dismiss the view.
                EventTracker.trackEvent("allin_sdk_coupon_countdown_cancel", timeleftShow);
                closeCallback();
            }
        });
        ((TextView) mRootView.findViewById(ResourceUtil.getViewId(mActivity, "tv_confirm"))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 继续支付
                EventTracker.trackEvent("allin_sdk_coupon_countdown_contine_to_pay", timeleftShow);
                finish();
            }
        });
    }

    private void setData() {
        // The prefix "本单用优惠券立省" has 8 characters, so the colored span starts at the amount. It
        // ends just before "，确定要走么", covering the amount and "元".
        final String hintStr = "本单用优惠券立省" + KwaiUtils.formatFenToYuan(couponsBean.value) + "元，确定要走么";
        SpannableString spannableString = new SpannableString(hintStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFE3666"));
        spannableString.setSpan(foregroundColorSpan, 8, hintStr.indexOf("，确定要走么"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        hintTV.setText(spannableString);
    }

    /**
     * Created once and reused, so that finish can remove the exact callback that is pending.
     */
    private Runnable runnable;

    /**
     * Splits the remaining milliseconds into clock fields: 3,723,000 ms gives h = 1, then 123,000
     * ms left gives m = 2, then 3,000 ms gives s = 3, shown as 01:02:03.
     */
    private void setTimeLift() {
        final long restTime = couponsBean.noneffectiveTime - System.currentTimeMillis();
        if (restTime >= 0) {
            if (runnable == null) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        setTimeLift();
                    }
                };
            }
            // Keeps reposting once per second while the coupon has not expired. The post goes
            // through the root view, so initView must have run first.
            getView().postDelayed(runnable, 1000);
        }
        // Once the time is negative, nothing is reposted and the clock settles at 00:00:00.
        long surplusTime = Math.max(0, restTime);
        long h = surplusTime / (60 * 60 * 1000);
        surplusTime = surplusTime % (60 * 60 * 1000);
        long m = surplusTime / (60 * 1000);
        surplusTime = surplusTime % (60 * 1000);

        long s = surplusTime / 1000;
        hTV.setText(appendStr(h));
        mTV.setText(appendStr(m));
        sTV.setText(appendStr(s));
    }

    /**
     * Order matters: setData and setTimeLift need the views that initView inflates.
     */
    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        mActivity = activity;
        initView();
        setData();
        setTimeLift();
        EventTracker.trackEventWithTraceId("allin_sdk_coupon_countdown_show", timeleftShow);
    }

    @Override
    public void finish() {
        // Removes the pending tick first, so setTimeLift does not keep running after the view is
        // finished.
        if (runnable != null) {
            getView().removeCallbacks(runnable);
        }
        super.finish();
    }

    @Override
    public View getView() {
        // Returns null until attachActivity has run initView.
        return mRootView;
    }
}

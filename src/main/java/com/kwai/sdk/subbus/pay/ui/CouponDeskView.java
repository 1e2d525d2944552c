/*
 * Shows a coupon checkout dialog with the product price, the chosen coupon and the amount left to
 * pay, and reports the user's decision to whoever opened the "view_coupon_desk" route. The
 * constructor reads the product name, an integer price, a JSON coupon array and a statistics type
 * from the bundle, and preselects the first coupon. attachActivity must run before the view is
 * shown: it inflates the layout, wires the listeners, fills the texts through setData, and then
 * sizes the dialog for the current orientation. Tapping the coupon row opens "view_coupon_list"
 * and redraws the dialog with the coupon it returns; close and back report CANCEL, and next
 * reports SUCCESS with the chosen coupon.
 */
package com.kwai.sdk.subbus.pay.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.combus.view.router.KwaiRouterResult;
import com.kwai.sdk.subbus.pay.model.CouponBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponDeskView extends FrameView {

    private static final String TAG = "CouponDeskView";
    private View mRootView;
    private View mDialogView;

    private FrameLayout containerFL;
    private TextView productPriceTV;
    private TextView productTV;
    private TextView payPriceTV;
    private TextView couponPriceTV;
    private View couponHintTV;

    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;

    private String mProductName = "";

    /**
     * Stays null when the bundle carries no coupon string; once that string is parsed, the list is
     * non-null but may be empty.
     */
    private ArrayList<CouponBean> couponList;
    /**
     * Null means no coupon is available; a bean whose useCoupon is false means the user chose not
     * to use one, and setData renders these two cases differently.
     */
    private CouponBean selectCoupon;

    private int mProductPrice;
    /**
     * The raw JSON is kept so it can be forwarded unchanged to the coupon list view, instead of
     * being serialized again from couponList.
     */
    private String mProduceCoupon;

    private int staticsType;

    /**
     * Parameters shared by both tracked events; they carry only the statistics type as a string.
     */
    private Map<String,String> couponDeskShow;

    public CouponDeskView(Activity activity, Bundle bundle) {
        super(activity, bundle);
        if (bundle != null) {
            mProductName = bundle.getString("product_name");
            mProductPrice = bundle.getInt("product_price", 0);
            mProduceCoupon = bundle.getString("product_coupon");
            staticsType = bundle.getInt("key_statics_type");
            Logger2.log(TAG, " mProduceCoupon : " + mProduceCoupon);
            if (!TextUtils.isEmpty(mProduceCoupon)) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // CouponBean objects rather than untyped maps.
                couponList = new Gson().fromJson(mProduceCoupon, new TypeToken<List<CouponBean>>() {
                }.getType());
                if (couponList == null) {
                    couponList = new ArrayList<>();
                }
                // With an empty list, selectCoupon stays null and setData shows the no-available
                // text.
                if (couponList.size() > 0) {
                    selectCoupon = couponList.get(0);
                }
            }
        }
        couponDeskShow = new HashMap<>();
        // The type is 0 when the bundle is null or has no "key_statics_type" entry.
        couponDeskShow.put("type",String.valueOf(staticsType));
    }

    private void initView() {
        // getView returns this root, so it is null until attachActivity has run.
        mRootView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutId(mActivity, "kwai_coupon_desk_layout"), null);
        containerFL = mRootView.findViewById(ResourceUtil.getViewId(mActivity, "fl_container"));

        mDialogView = mRootView.findViewById(ResourceUtil.getViewId(mActivity, "dialog_view"));

        ImageView mCloseIV = mRootView.findViewById(ResourceUtil.getViewId(mActivity, "iv_close"));
        mCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing tells the requester the flow was cancelled before the screen finishes,
                // so the caller is not left waiting.
                KwaiRouter.getInstance().get("view_coupon_desk").callback(
                        new KwaiRouterResult(KwaiRouterResult.CANCEL, null).toString());
                finish();
            }
        });

        productTV = mRootView.findViewById(ResourceUtil.getViewId(mActivity, "tv_product_name"));
        couponHintTV = mRootView.findViewById(ResourceUtil.getViewId(mActivity,"tv_coupon_hint"));
        productPriceTV = mRootView.findViewById(ResourceUtil.getViewId(mActivity, "tv_product_price"));

        couponPriceTV = mRootView.findViewById(ResourceUtil.getViewId(mActivity, "tv_coupon_price"));
        couponPriceTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no coupons there is nothing to pick, so the tap is ignored and no click
                // event is tracked.
                if (couponList == null || couponList.isEmpty()) {
                    return;
                }
                // The current selection's id is passed so the list can mark it; it is sent as an
                // empty string when nothing is selected.
                String selectId = "";
                if (selectCoupon != null) {
                    selectId = selectCoupon.id;
                }
                EventTracker.trackEventWithTraceId("allin_sdk_coupon_pick_button_click",couponDeskShow);
                KwaiRouter.getInstance().get("view_coupon_list")
                        .with("product_coupon", mProduceCoupon)
                        .with("select_coupon", selectId)
                        .with("key_statics_type",staticsType)
                        .request(
                                new KwaiRouter.RouterResponse() {
                                    @Override
                                    public void handleResponse(String resultData) {
                                        // An empty response keeps the current selection, while a
                                        // parsed coupon replaces it and the prices are redrawn.
                                        if (!TextUtils.isEmpty(resultData)) {
                                            selectCoupon = new Gson().fromJson(resultData, CouponBean.class);
                                            if (selectCoupon != null) {
                                                setData();
                                            }
                                        }
                                    }
                                });
            }
        });
        payPriceTV = mRootView.findViewById(ResourceUtil.getViewId(mActivity, "tv_pay_price"));

        final TextView nextTV = mRootView.findViewById(ResourceUtil.getViewId(mActivity, "tv_next"));
        nextTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no coupon was ever available, a bean with useCoupon false is sent, so the
                // requester always receives a coupon object in the result data.
                if (selectCoupon == null) {
                    selectCoupon = new CouponBean();
                    selectCoupon.useCoupon = false;
                }
                EventTracker.trackEventWithTraceId("allin_sdk_coupon_verification_next_step",couponDeskShow);
                // The result payload is whatever CouponBean.toString produces for the selection.
                KwaiRouter.getInstance().get("view_coupon_desk").callback(
                        new KwaiRouterResult(KwaiRouterResult.SUCCESS, null).setData(
                                selectCoupon.toString()).toString());
                finish();
            }
        });
    }

    /**
     * Landscape gives a 327dp-wide, full-height dialog with 20dp vertical padding; portrait gives
     * a full-width, wrap-height dialog with 100dp vertical and 24dp side padding. The padding
     * fields only hold the values last applied.
     */
    private void setContainerPadding(boolean isLandscape) {
        if (isLandscape) {
            paddingTop = ViewUtil.dp2px(20f);
            paddingBottom = ViewUtil.dp2px(20f);
            paddingLeft = 0;
            paddingRight = 0;

            // The null guards matter if this is called before initView; attachActivity calls it
            // afterwards.
            if (mDialogView != null) {
                ViewGroup.LayoutParams lp = mDialogView.getLayoutParams();
                lp.width = ViewUtil.dp2px(327f);
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mDialogView.setLayoutParams(lp);
                mDialogView.setBackgroundResource(ResourceUtil.getDrawableId(GlobalData2.getContext(), "kwai_tip_bg"));
            }
        } else {
            paddingTop = ViewUtil.dp2px(100f);
            paddingBottom = ViewUtil.dp2px(100f);
            paddingLeft = ViewUtil.dp2px(24f);
            paddingRight = ViewUtil.dp2px(24f);

            if (mDialogView != null) {
                ViewGroup.LayoutParams lp = mDialogView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mDialogView.setLayoutParams(lp);
                mDialogView.setBackgroundResource(ResourceUtil.getDrawableId(GlobalData2.getContext(), "kwai_tip_bg"));
            }
        }
        if (containerFL != null) {
            containerFL.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Dereferences the views without checks, so it must only run after initView, both from
     * attachActivity and from the coupon list callback.
     */
    private void setData() {
        productTV.setText(mProductName);
        productPriceTV.setText(
                "￥" + KwaiUtils.formatFenToYuan(mProductPrice));

        // Example: with a price of 600 and a used coupon of value 1000, the coupon line shows the
        // full 1000 off, while the pay price is clamped to 0.
        int price = mProductPrice;
        if (selectCoupon == null) {
            couponPriceTV.setTextColor(Color.parseColor("#FF9C9C9C"));
            couponPriceTV.setText("无可用");
            couponPriceTV.setTypeface(Typeface.DEFAULT);
            couponHintTV.setVisibility(View.GONE);
        } else {
            if (selectCoupon.useCoupon) {
                couponPriceTV.setTypeface(Typeface.DEFAULT_BOLD);
                couponPriceTV.setTextColor(Color.parseColor("#FFFE3666"));
                couponPriceTV.setText("-￥" + KwaiUtils.formatFenToYuan(selectCoupon.value));
                // the discounted price never goes below zero
                price = Math.max(price - selectCoupon.value, 0);
                couponHintTV.setVisibility(View.VISIBLE);
            } else {
                couponPriceTV.setTextColor(Color.parseColor("#FF9C9C9C"));
                couponPriceTV.setText("不使用");
                couponPriceTV.setTypeface(Typeface.DEFAULT);
                couponHintTV.setVisibility(View.GONE);
            }
        }
        String text = "￥" + KwaiUtils.formatFenToYuan(price);
        SpannableString spannableString = new SpannableString(text);
        // Enlarges only the currency sign to 16dp, with the dip flag set to true; indexOf finds it
        // at position 0 because the text starts with it.
        spannableString.setSpan(
                new AbsoluteSizeSpan(16, true),
                text.indexOf("￥"),
                text.indexOf("￥") + 1,
                0);
        payPriceTV.setText(spannableString);
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        this.mActivity = activity;
        initView();

        // This call and the padding step rely on initView having bound the views, so they must
        // stay after it.
        setData();
        boolean isLandscape = mActivity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        setContainerPadding(isLandscape);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public boolean onBackPressed() {
        KwaiRouter.getInstance().get("view_coupon_desk").callback(
                new KwaiRouterResult(KwaiRouterResult.CANCEL, null).toString());
        // Returning true consumes the back press. Unlike the close button, it reports CANCEL
        // without calling finish.
        return true;
    }
}

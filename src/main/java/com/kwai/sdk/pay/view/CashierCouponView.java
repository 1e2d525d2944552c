/*
 * A coupon row for the cashier screen. The constructor inflates its layout and keeps the price and
 * hint text views, and setSelectCouponListener wires taps on the price and the right-hand icon.
 * applyCoupon restyles the row for no coupon, a declined coupon or an applied one, and returns the
 * price left to pay.
 */
package com.kwai.sdk.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.subbus.pay.model.CouponBean;

public class CashierCouponView extends FrameLayout {

    private TextView priceView;
    private TextView hintView;

    public CashierCouponView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "kwai_game_cashier_coupon_view"), this);
        TextView nameView = findViewById(ResourceUtil.getId(context, "tv_coupon_name"));
        hintView = findViewById(ResourceUtil.getId(context, "tv_coupon_hint"));
        priceView = findViewById(ResourceUtil.getId(context, "tv_coupon_price"));
    }

    /**
     * The same listener serves both the price text and the arrow icon, so either tap opens the
     * picker; the views it uses come from initViews, which the constructor has already run.
     */
    public void setSelectCouponListener(OnClickListener listener) {
        priceView.setOnClickListener(listener);
        View right = findViewById(ResourceUtil.getId(getContext(), "icon_action_right"));
        right.setOnClickListener(listener);
    }

    /**
     * Only useCoupon decides whether the discount applies; expiry is not checked here. Example: a
     * price of 600 with a coupon value of 1000 gives max(-400, 0) = 0, so the result never drops
     * below zero. For a null or unused coupon the input price comes back unchanged.
     */
    public int applyCoupon(CouponBean couponBean, int productPrice) {
        if (couponBean == null) {
            priceView.setTextColor(Color.parseColor("#FF9C9C9C"));
            priceView.setText("无可用");
            priceView.setTypeface(Typeface.DEFAULT);
            hintView.setVisibility(GONE);
        } else {
            if (couponBean.useCoupon) {
                priceView.setTypeface(Typeface.DEFAULT_BOLD);
                priceView.setTextColor(Color.parseColor("#FFFE3666"));
                priceView.setText("-￥" + KwaiUtils.formatFenToYuan(couponBean.value));
                productPrice = Math.max(productPrice - couponBean.value, 0);
                hintView.setVisibility(VISIBLE);
            } else {
                priceView.setTextColor(Color.parseColor("#FF9C9C9C"));
                priceView.setText("不使用");
                priceView.setTypeface(Typeface.DEFAULT);
                hintView.setVisibility(GONE);
            }
        }
        return productPrice;
    }

}

/*
 * Decides, from the coupon list fetched for a purchase, whether to show the coupon picker or go
 * straight to ordering. A successful response with at least one coupon hides the loading view and
 * routes to the coupon desk with the product name, price, pay type and the coupons as JSON. The
 * picker's answer then reaches CouponRouterCallback, which reads pay and payInfo from this object.
 */
package com.kwai.sdk.pay;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.pay.model.CashierPayInfo;
import com.kwai.sdk.pay.model.CouponListResponse;
import com.kwai.sdk.subbus.pay.model.CouponBean;

import io.reactivex.functions.Consumer;

import java.util.List;

class CouponCheckConsumer implements Consumer<CouponListResponse> {
    final KwaiPay pay;
    final CashierPayInfo payInfo;

    CouponCheckConsumer(KwaiPay pay, CashierPayInfo payInfo) {
        this.pay = pay;
        this.payInfo = payInfo;
    }

    @Override
    public void accept(CouponListResponse couponListResponse) throws Exception {
        // A failed response, a null list and an empty list all fall through to requestOrder
        // without a coupon, and no error is reported.
        if (couponListResponse.isSuccess() && couponListResponse.coupons != null &&
                couponListResponse.coupons.size() > 0) {
            this.pay.hideLoading();

            KwaiRouter.getInstance().get("view_coupon_desk")
                    .with("product_name", this.payInfo.getPayInfo().productName)
                    .with("product_price", this.payInfo.getPayInfo().price)
                    .with("key_statics_type", this.pay.buildPayType())
                    .with("product_coupon",
                            new Gson().toJson(couponListResponse.coupons, new TypeToken<List<CouponBean>>() {
                            }.getType()))
                    .request(new CouponRouterCallback(this));
        } else {
            this.pay.requestOrder(this.payInfo);
        }
    }
}

/*
 * Takes the coupon picker's result and continues the purchase. On success a picked coupon is
 * stored on the shared payInfo only when useCoupon is set. On cancel the purchase ends with
 * failure 3003 and no order is made. Any other result orders without a coupon.
 */
package com.kwai.sdk.pay;

import com.google.gson.Gson;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.combus.view.router.KwaiRouterResult;
import com.kwai.sdk.subbus.pay.model.CouponBean;

class CouponRouterCallback implements KwaiRouter.RouterResponse {

    final CouponCheckConsumer consumer;

    CouponRouterCallback(CouponCheckConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void handleResponse(String response) {
        KwaiRouterResult result = KwaiRouterResult.fromGson(response);
        if (result.isSuccess()) {
            // 一直去下单
            CouponBean couponBean = new Gson().fromJson(result.data, CouponBean.class);
            if (couponBean != null && couponBean.useCoupon) {
                consumer.payInfo.setCoupon(couponBean);
            }
        } else if (result.isCancel()) {
            consumer.pay.notifyPayFailed(3003, "用户主动取消");
            return;
        }
        consumer.pay.requestOrder(consumer.payInfo);
    }

}

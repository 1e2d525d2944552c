/*
 * Turns a coupon-list PopBean into a request for the "view_coupon_tip_list" router view. The
 * constructor parses the config string once. dismiss then either closes at once, when parsing
 * failed or there is no coupon, or builds a Bundle and routes it. In the routed case it closes the
 * controller only when the router responds, so every path through dismiss ends in
 * controller.close().
 */
package com.kwai.sdk.subbus.touch.event;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.sdk.business.notify.PopupCloseListener;
import com.kwai.sdk.business.notify.TouchEvent;
import com.kwai.sdk.subbus.touch.bean.CouponListTouchBean;
import com.kwai.sdk.subbus.touch.bean.PopBean;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.view.router.KwaiRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表模式
 */
public class CouponListTouchEvent implements TouchEvent {

    private final PopupCloseListener controller;
    private CouponListTouchBean couponListBean;

    ArrayList<CouponListTouchBean.Coupon> coupons = new ArrayList<>();

    public PopBean touchPopup;

    public CouponListTouchEvent(PopBean data, PopupCloseListener controller) {
        this.touchPopup = data;
        this.controller = controller;
        try {
            // A malformed config is caught and logged, leaving couponListBean null; dismiss treats
            // that as nothing to show.
            couponListBean = new Gson().fromJson(data.getConfig(), CouponListTouchBean.class);
        } catch (Exception e) {
            Logger2.debug("CouponListTouchEvent", "touchPopup.getConfig()  to bean fail");
        }
    }

    @Override
    public void dismiss() {

        // A null bean, a null list and an empty list all end the popup without opening a view.
        if (couponListBean == null || couponListBean.getCoupons() == null || couponListBean.getCoupons().size() == 0) {
            controller.close();
            return;
        }

        Bundle bundle = new Bundle();
        // The TypeToken keeps the element type, so key_couponList holds a JSON array of Coupon
        // objects written with their @SerializedName keys, such as "corner_tag_icon".
        String couponList = new Gson().toJson(couponListBean.getCoupons(), new TypeToken<List<CouponListTouchBean.Coupon>>() {
        }.getType());

        bundle.putString("key_couponList", couponList);
        bundle.putString("key_title", couponListBean.getTitle());
        bundle.putString("key_tip", couponListBean.getTip());
        bundle.putString("key_h5_message", touchPopup.getJumpText());
        bundle.putString("key_h5", touchPopup.getJumpUrl());
        bundle.putInt("key_jump_type", touchPopup.getJumpType());
        bundle.putString("key_message", couponListBean.getMessage());

        // close waits for the router's response callback instead of running straight after
        // request.
        KwaiRouter.getInstance().get("view_coupon_tip_list").with(bundle).request(new KwaiRouter.RouterResponse() {
            @Override
            public void handleResponse(String jsonStr) {
                controller.close();
            }
        });
    }

}

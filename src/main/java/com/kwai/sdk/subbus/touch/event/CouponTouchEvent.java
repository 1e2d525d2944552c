/*
 * Shows a single-coupon tip. The PopBean config is parsed as a MessageTouchBean holding a title
 * and a message, and dismiss sends them with the jump text, URL and type to the "view_coupon_tip"
 * router view. If parsing failed, dismiss closes at once; otherwise the controller is closed from
 * the router response.
 */
package com.kwai.sdk.subbus.touch.event;

import android.os.Bundle;

import com.google.gson.Gson;
import com.kwai.sdk.business.notify.PopupCloseListener;
import com.kwai.sdk.business.notify.TouchEvent;
import com.kwai.sdk.subbus.touch.bean.MessageTouchBean;
import com.kwai.sdk.subbus.touch.bean.PopBean;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.view.router.KwaiRouter;

/**
 * 优惠券
 */
public class CouponTouchEvent implements TouchEvent {

    private final PopupCloseListener controller;
    private MessageTouchBean couponBean;
    private final PopBean touchPopup;

    public CouponTouchEvent(PopBean data, PopupCloseListener controller) {
        touchPopup = data;
        try {
            // controller is assigned after this try block, but the catch only logs, so it is set
            // whether or not parsing succeeds.
            couponBean = new Gson().fromJson(data.getConfig(), MessageTouchBean.class);
        } catch (Exception e) {
            Logger2.debug("CouponTouchEvent", "touchPopup.getConfig()  to bean fail");
        }
        this.controller = controller;


    }

    @Override
    public void dismiss() {

        // Only a null bean stops the view; an empty title or message still goes through.
        if (couponBean == null) {
            controller.close();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_title", couponBean.getTitle());
        bundle.putString("key_h5_message", touchPopup.getJumpText());
        bundle.putString("key_h5", touchPopup.getJumpUrl());
        bundle.putString("key_message", couponBean.getMessage());
        bundle.putInt("key_jump_type", touchPopup.getJumpType());
        KwaiRouter.getInstance().get("view_coupon_tip").with(bundle).request(new KwaiRouter.RouterResponse() {
            @Override
            public void handleResponse(String jsonStr) {
                controller.close();
            }
        });
    }
}

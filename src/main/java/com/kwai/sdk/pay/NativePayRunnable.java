/*
 * Carries one prepay result through to a native payment provider. run builds the provider for the
 * chosen channel against the current activity and hands it the result's providerConfig as the
 * order, with a PayFinishListener that routes the finish code back to GatewayPay2.handlePayResult
 * along with the fields kept here.
 */
package com.kwai.sdk.pay;

import com.kwai.sdk.paygateway.NativePayProvider;
import com.kwai.sdk.paygateway.provider.NativePayFactory;
import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.gatewaypay.response.PrepayResult;

class NativePayRunnable implements Runnable {
  final String couponId;
  final PrepayResult result;
  final GatewayPay2 gateway;
  final String providerName;

  NativePayRunnable(GatewayPay2 gateway,
                    PrepayResult result,
                    String providerName,
                      String couponId) {
    this.gateway = gateway;
    this.result = result;
    this.providerName = providerName;
    this.couponId = couponId;
  }

  @Override
  public void run() {
    String payOrder = result.providerConfig;
    Logger2.debug("GatewayPayV2", "mSelectedProvider : " + providerName);

    NativePayProvider pay = NativePayFactory.createProvider(ActivityLifecycleManager.getInstance().getCurrentActivity(), providerName);
    Logger2.debug("GatewayPayV2", "mPay : " + pay);
    // A missing or unavailable provider releases the coupon and fails with code 4 without starting
    // payment.
    if (pay == null || !pay.isAvailable()) {
      gateway.releaseCoupon(couponId);
      gateway.notifyFailure(4, " startNativePay failed, " + providerName + " not avalible");
      Logger2.debug("GatewayPayV2", " startNativePay failed, " + providerName + " not avalible");
      return;
    }

    pay.pay(payOrder, new PayFinishListener(this));
  }
}

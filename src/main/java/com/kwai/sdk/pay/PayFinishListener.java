/*
 * Forwards a native provider's finish code to GatewayPay2.handlePayResult with the channel, prepay
 * result and coupon held by its NativePayRunnable.
 */
package com.kwai.sdk.pay;

import com.kwai.sdk.paygateway.PayResultListener;

class PayFinishListener implements PayResultListener {
  final NativePayRunnable runnable;

  PayFinishListener(NativePayRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void onPayFinish(int resultCode) {
    runnable.gateway.handlePayResult(resultCode,runnable.providerName,runnable.result,runnable.couponId);
  }
}

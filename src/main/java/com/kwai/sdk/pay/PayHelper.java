/*
 * PaymentService that hands each pay call to a newly created GatewayPay2, so every payment runs on
 * its own instance.
 */
package com.kwai.sdk.pay;

import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.subbus.pay.PaymentService;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

/**
 * 收银台支付：每次支付由一个新的 GatewayPay2 完成
 */
public class PayHelper implements PaymentService {

    @Override
    public void pay(KwaiPayInfo info, KwaiPayResultListener callback) {
        new GatewayPay2().pay(info, callback);
    }
}

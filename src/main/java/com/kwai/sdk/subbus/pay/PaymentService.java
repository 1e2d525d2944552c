/*
 * Has the same pay signature as IKwaiPay: the order info goes in and the result comes back through
 * the listener.
 */
package com.kwai.sdk.subbus.pay;

import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

/**
 * 收银台支付服务，由 PayModuleFactory 提供
 */
public interface PaymentService {
    void pay(KwaiPayInfo info, KwaiPayResultListener callback);
}

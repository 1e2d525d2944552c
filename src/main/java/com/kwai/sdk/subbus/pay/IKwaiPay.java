/*
 * Has the same pay signature as IPay and PaymentService: it takes the order info and reports the
 * outcome through KwaiPayResultListener.
 */
package com.kwai.sdk.subbus.pay;

import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

/**
 * 收银台方式的支付
 */
public interface IKwaiPay {
    void pay(KwaiPayInfo info, KwaiPayResultListener callback);
}

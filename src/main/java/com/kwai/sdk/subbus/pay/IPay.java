/*
 * One pay call per order, with the result sent through KwaiPayResultListener. EMPTY fails every
 * payment with code 3002, so the game gets a failure rather than no answer.
 */
package com.kwai.sdk.subbus.pay;

import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

/**
 * 支付模块。EMPTY 用于支付模块未打包时：支付直接失败
 */
public interface IPay {
    IPay EMPTY = new IPay() {
        @Override
        public void pay(KwaiPayInfo kwaiPayInfo, KwaiPayResultListener listener) {
            // The failure is sent only when a listener is given. With null, the call returns
            // silently.
            if (listener != null) {
                listener.onPayFailed(new KwaiPayResultListener.DataFailed(3002, "pay module absent"));
            }
        }
    };

    void pay(KwaiPayInfo kwaiPayInfo, KwaiPayResultListener listener);
}

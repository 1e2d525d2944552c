/*
 * Delivers the outcome of a payment to the game: success carries the provider actually used plus
 * the game's and the SDK's order numbers, and failure carries an error code and message.
 */
package com.kwai.sdk;

import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

/**
 * 支付结果回调
 */
public interface KwaiPayResultListener {

    void onPaySucceed(DataSucceed data);

    void onPayFailed(DataFailed data);

    class DataSucceed {
        /**
         * 实际使用的支付方式
         */
        public final String provider;
        /**
         * 游戏方订单号
         */
        public final String orderId;
        /**
         * sdk生成的订单号
         */
        public final String sdkOrderId;

        public DataSucceed(String provider, String orderId, String sdkOrderId) {
            this.provider = provider;
            this.orderId = orderId;
            this.sdkOrderId = sdkOrderId;
        }

        public DataSucceed(String provider, KwaiPayInfo payInfo, String sdkOrderId) {
            this(provider, payInfo == null ? null : payInfo.orderId, sdkOrderId);
        }

        public DataSucceed(String provider, String sdkOrderId) {
            // The cast to String selects the three-String constructor, because a bare null would
            // be ambiguous between it and the KwaiPayInfo overload; the game order number stays
            // null.
            this(provider, (String) null, sdkOrderId);
        }
    }

    class DataFailed {
        public final int errcode;
        public final String msg;

        public DataFailed(int errcode, String msg) {
            this.errcode = errcode;
            this.msg = msg;
        }
    }
}

// Stand-in for the gateway-pay library's pay manager (com.yxcorp.gateway.pay, vendor-internal, not served).
// Billing: no cashier exists here, so every payment answers unpaid (onPayFailure), unless a test's own
// call to answerNextPayment says otherwise for the next payment.
package com.yxcorp.gateway.pay.api;

import android.app.Activity;

import com.yxcorp.gateway.pay.params.PayResult;

public class PayManager {
    private static final PayManager instance = new PayManager();

    private PayInitConfig config;
    private boolean debug;
    private PayResult nextAnswer;
    private boolean nextPaid;

    public static PayManager getInstance() {
        return instance;
    }

    public void initPay(PayInitConfig config) {
        this.config = config;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** For tests: the next payment answers paid (or unpaid) with this result. */
    public synchronized void answerNextPayment(boolean paid, PayResult result) {
        nextPaid = paid;
        nextAnswer = result;
    }

    public void startKspayOrderPrepay(Activity activity, String orderInfo, String couponId, PayCallback callback) {
        PayResult result;
        boolean paid;
        synchronized (this) {
            result = nextAnswer;
            paid = nextPaid;
            nextAnswer = null;
            nextPaid = false;
        }
        if (result == null) {
            result = new PayResult();
            result.mCode = "unpaid";
        }
        if (paid) {
            callback.onPaySuccess(result);
        } else {
            callback.onPayFailure(result);
        }
    }
}

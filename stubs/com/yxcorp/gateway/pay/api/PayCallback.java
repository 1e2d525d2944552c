// Stand-in for the gateway-pay library's pay callback (com.yxcorp.gateway.pay, vendor-internal, not served).
package com.yxcorp.gateway.pay.api;

import com.yxcorp.gateway.pay.params.PayResult;

public interface PayCallback {
    void onPaySuccess(PayResult payResult);

    void onPayCancel(PayResult payResult);

    void onPayFailure(PayResult payResult);

    void onPayUnknown(PayResult payResult);
}

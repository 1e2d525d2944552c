/*
 * Static accessors that return the PaymentService interface class, the constant pay type 1, and a
 * new PayHelper on each createPayHelper call.
 */
package com.kwai.sdk.combus;

import com.kwai.sdk.pay.PayHelper;
import com.kwai.sdk.subbus.pay.PaymentService;

public final class PayModuleFactory {
    public static Class getPayClass() {
        return PaymentService.class;
    }

    public static int getPayType() {
        return 1;
    }

    public static PayHelper createPayHelper() {
        return new PayHelper();
    }
}

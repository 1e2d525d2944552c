/*
 * Static hooks that give the pay interface class, a new implementation on every createService
 * call, and fixed service mode 1.
 */
package com.kwai.sdk.combus;

import com.kwai.sdk.pay.OrderSysPay;
import com.kwai.sdk.subbus.pay.IPay;

public final class PayProvider {

    public static Class getServiceClass() {
        return IPay.class;
    }

    public static OrderSysPay createService() {
        return new OrderSysPay();
    }

    public static int getServiceMode() {
        return 1;
    }
}

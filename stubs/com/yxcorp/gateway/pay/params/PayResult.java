// Stand-in for the gateway-pay library's pay result (com.yxcorp.gateway.pay, vendor-internal, not served).
package com.yxcorp.gateway.pay.params;

public class PayResult {
    public String mCode;
    public String mTradeNo;
    public String mProvider;
    public String mMerchantId;
    public String mCompleteTime;
    public String mIncentiveAmount;
}

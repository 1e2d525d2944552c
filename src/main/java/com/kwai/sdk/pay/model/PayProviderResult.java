/*
 * Gson model of the available payment methods. of builds a successful result in code and is used
 * by both EMPTY and createDefault.
 */
package com.kwai.sdk.pay.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 可用的支付方式
 */
public class PayProviderResult {
    /**
     * 没有可用的支付方式
     */
    public static final PayProviderResult EMPTY = of(new ArrayList<PayChannel>());

    @SerializedName("result")
    private int result;
    @SerializedName("providers")
    private List<PayChannel> providers;

    public static PayProviderResult of(List<PayChannel> providers) {
        PayProviderResult r = new PayProviderResult();
        // result is set to 1, so isSuccess is true even for an empty list such as EMPTY's.
        r.result = 1;
        r.providers = providers;
        return r;
    }

    /**
     * 拉取配置失败时使用：网页方式的支付宝和微信
     */
    public static PayProviderResult createDefault() {
        // Each call builds a new list holding two h5 channels, ALIPAY and WECHAT.
        List<PayChannel> providers = new ArrayList<>();
        providers.add(PayChannel.create("ALIPAY", "支付宝", "h5"));
        providers.add(PayChannel.create("WECHAT", "微信", "h5"));
        return of(providers);
    }

    public boolean isSuccess() {
        return result == 1;
    }

    public List<PayChannel> getProviders() {
        return providers;
    }

    @Override
    public String toString() {
        return "PayProviderResult{result=" + result + ", providers=" + providers + "}";
    }
}

/*
 * Builds a pay provider only for the "ALIPAY" name, matched case-insensitively, which drives a
 * payment SDK located by reflection. isAvailable checks that the SDK class can be loaded and that
 * an activity was given. pay runs the blocking reflective payV2 call on a background thread, maps
 * its resultStatus to a listener code, and posts that code back on the main thread. Any reflection
 * or call failure is logged and reported as code 4.
 */
package com.kwai.sdk.paygateway.provider;

import android.app.Activity;

import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.ReflectionUtils;
import com.kwai.sdk.paygateway.NativePayProvider;
import com.kwai.sdk.paygateway.PayResultListener;

import java.util.Map;

/**
 * 原生支付：支付宝SDK经反射调用（com.alipay.sdk.app.PayTask），包里没有SDK时不可用
 */
public class NativePayFactory {
    private static final String TAG = "NativePayFactory";

    public static NativePayProvider createProvider(final Activity activity, String provider) {
        // Any other provider name, null included, yields null, so callers must null-check the
        // result.
        if (!"ALIPAY".equalsIgnoreCase(provider)) {
            return null;
        }
        return new NativePayProvider() {
            @Override
            public boolean isAvailable() {
                try {
                    Class.forName("com.alipay.sdk.app.PayTask");
                    // A loadable SDK still counts as unavailable when activity is null, because
                    // PayTask is constructed with it in pay.
                    return activity != null;
                } catch (ClassNotFoundException e) {
                    return false;
                }
            }

            @Override
            public void pay(final String payOrder, final PayResultListener listener) {
                KwaiUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        int code;
                        try {
                            Object task = Class.forName("com.alipay.sdk.app.PayTask").getConstructor(Activity.class).newInstance(activity);
                            // payV2 is called with the order string and true; only the
                            // resultStatus entry of the returned map is read, and a null map falls
                            // through to code 4.
                            Map<?, ?> result = (Map<?, ?>) ReflectionUtils.invoke(task, "payV2", payOrder, true);
                            Object status = result == null ? null : result.get("resultStatus");
                            // 9000 成功，8000 处理中，6001 用户取消
                            code = "9000".equals(status) ? 1 : "8000".equals(status) ? 5 : "6001".equals(status) ? 3 : 4;
                        } catch (Exception e) {
                            Logger2.infoWithThrowable(TAG, "alipay failed", e);
                            code = 4;
                        }
                        // The code is copied to a final local so the main-thread Runnable can
                        // capture it; for example, status "8000" gives 5, which the listener's
                        // contract counts as success.
                        final int resultCode = code;
                        KwaiUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onPayFinish(resultCode);
                            }
                        });
                    }
                });
            }
        };
    }
}

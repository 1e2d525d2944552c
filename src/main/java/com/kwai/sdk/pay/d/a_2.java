package com.kwai.sdk.pay.d;

import android.app.Activity;
import android.content.Context;

/**
 * 银联支付助手，由支付网关库在选择银联时调用
 */
public interface a_2 {
    /**
     * 拉起银联支付
     */
    void a(Activity activity, int requestCode, String tn, String mode);

    /**
     * 是否安装了银联钱包
     */
    boolean a(Context context);
}

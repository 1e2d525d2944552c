package com.kwai.sdk.pay.d;

import java.util.List;

/**
 * 支付网关库网页收银台的配置
 */
public interface d_2 {
    /**
     * 是否开启网页调试
     */
    boolean a();

    /**
     * 额外注入的cookie
     */
    List<String> b();

    /**
     * 写入网页的登录凭证cookie名
     */
    List<String> c();
}

/*
 * Lists the share channels as distinct powers of two.
 */
package com.kwai.common.internal.web.model;

/**
 * 分享渠道; values are bits, so a page's share options are their sum.
 */
public enum AllInWebViewShareOption {
    /**
     * Sets combine by adding or OR-ing: the first and third constants give 1 + 4 = 5. A channel is
     * in a set when (set & getValue()) != 0.
     */
    KWAI(1), FRIEND(2), WECHAT(4), QQ(8), QZONE(16), WEIBO(32);

    private final int value;

    AllInWebViewShareOption(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

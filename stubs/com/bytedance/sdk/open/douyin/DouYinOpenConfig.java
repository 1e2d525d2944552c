// Stand-in for the ByteDance (Douyin) open SDK config (com.bytedance.sdk.open.douyin.DouYinOpenConfig).
package com.bytedance.sdk.open.douyin;

public class DouYinOpenConfig {
    public final String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}

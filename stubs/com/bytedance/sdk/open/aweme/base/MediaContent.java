// Stand-in for the ByteDance (Douyin) open SDK media holder (com.bytedance.sdk.open.aweme.base.MediaContent).
package com.bytedance.sdk.open.aweme.base;

public class MediaContent {
    public Object mMediaObject;
}

// Stand-in for the ByteDance (Douyin) open SDK authorization request and response (com.bytedance.sdk.open.aweme.authorize.model.Authorization).
package com.bytedance.sdk.open.aweme.authorize.model;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Authorization {
    public static final int TYPE = 2;

    public static class Request extends BaseReq {
        public String scope;

        @Override public int getType() {
            return TYPE;
        }
    }

    public static class Response extends BaseResp {
        public String authCode;

        @Override public int getType() {
            return TYPE;
        }
    }
}

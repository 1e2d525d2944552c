// Stand-in for com.netease.cloud.nos.yidun.core.WanNOSObject (NetEase NOS upload SDK, liveness build): the
// bucket and object name of one upload.
package com.netease.cloud.nos.yidun.core;

public class WanNOSObject {
    private String nosBucketName;
    private String nosObjectName;

    public void setNosBucketName(String nosBucketName) {
        this.nosBucketName = nosBucketName;
    }

    public void setNosObjectName(String nosObjectName) {
        this.nosObjectName = nosObjectName;
    }
}

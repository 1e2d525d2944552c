// Stand-in for the NetEase NOS upload SDK's running upload (com.netease.cloud.nos.yidun.core): the stand-in
// uploads finish at once, so cancelling marks it only.
package com.netease.cloud.nos.yidun.core;

public class UploadTaskExecutor {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }
}

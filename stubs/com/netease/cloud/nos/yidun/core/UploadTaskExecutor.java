// Stand-in for the NetEase NOS upload SDK's running upload (com.netease.cloud.nos.yidun.core): the stand-in
// uploads finish at once, so there is nothing left to cancel.
package com.netease.cloud.nos.yidun.core;

public class UploadTaskExecutor {

    public void cancel() {
    }
}

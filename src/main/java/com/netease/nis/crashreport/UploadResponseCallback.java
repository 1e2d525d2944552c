/*
 * Links one crash upload to the file it was read from, so a successful response removes that file
 * through the handler's CrashStore.
 */
package com.netease.nis.crashreport;

import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

public class UploadResponseCallback implements HttpUtil.ResponseCallBack {

    public final BaseNdkHandler handler;

    public final String filePath;

    public UploadResponseCallback(BaseNdkHandler handler,String filePath) {
        this.handler = handler;
        this.filePath = filePath;
    }

    @Override
    public void onSuccess(String response) {
        Logger.d("upload crash info success" + filePath);
        BaseNdkHandler.getCrashStore(handler).delete(filePath);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // On failure nothing is deleted, so the crash file stays where crashStore keeps it.
        Logger.e("upload crash info failed,error code:" + errorCode + " msg:" + errorMsg);
    }
}

// Stand-in for the NetEase liveness SDK's HD picture upload callback
// (com.netease.nis.alivedetected.e.ActionUploadCallback): it logs how the upload of one action's picture ended.
package com.netease.nis.alivedetected.e;

import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

public class ActionUploadCallback implements HttpUtil.ResponseCallBack {
    private final String actionIndex;

    public ActionUploadCallback(String actionIndex) {
        this.actionIndex = actionIndex;
    }

    @Override
    public void onSuccess(String response) {
        Logger.d("ActionUploadCallback", "uploaded " + actionIndex);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        Logger.e("ActionUploadCallback", actionIndex + " " + errorCode + " " + errorMsg);
    }
}

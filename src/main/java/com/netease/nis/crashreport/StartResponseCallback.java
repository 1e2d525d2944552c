/*
 * Handles the response to the start-up info upload started in BaseNdkHandler.initialize; both
 * success and failure are only logged, with no retry or stored state.
 */
package com.netease.nis.crashreport;

import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

public class StartResponseCallback implements HttpUtil.ResponseCallBack {

    public StartResponseCallback(BaseNdkHandler ndkHandler) {
    }

    @Override
    public void onSuccess(String response) {
        Logger.i("BaseNdkHandler", "start success");
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        Logger.i("BaseNdkHandler", "start error" + errorMsg);
    }
}

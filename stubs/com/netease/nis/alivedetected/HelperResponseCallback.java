// Stand-in for the NetEase liveness SDK's verify answer handler
// (com.netease.nis.alivedetected.HelperResponseCallback): an answer passes the check, a failure is an error.
package com.netease.nis.alivedetected;

import com.netease.nis.basesdk.HttpUtil;

public class HelperResponseCallback implements HttpUtil.ResponseCallBack {
    private final EventCallback callback;

    public HelperResponseCallback(AliveDetectedHelper helper, EventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        callback.onPassed(true);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onError(errorCode, errorMsg);
    }
}

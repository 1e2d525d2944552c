// Stand-in for the NetEase liveness SDK's internal callback (com.netease.nis.alivedetected.EventCallback):
// what the camera preview and the config request report back to the detector.
package com.netease.nis.alivedetected;

import com.netease.nis.alivedetected.entity.GetConfigResponse;

public interface EventCallback {
    void onError(int errorCode, String message);

    void onGetConfigSuccess(String token, String actions, boolean needUpload, boolean requestCapture,
                            String hdActions, GetConfigResponse.NosConfig nosConfig);

    void onNativeDetectedPassed();

    void onPassed(boolean passed);

    void onReady(boolean isReady);

    void onStateTipChanged(ActionType actionType, String stateTip);
}

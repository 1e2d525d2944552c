// Stand-in for the NetEase liveness SDK's listener (com.netease.nis.alivedetected.DetectedListener):
// what the app is told while a detection runs.
package com.netease.nis.alivedetected;

public interface DetectedListener {
    void onReady(boolean isReady);

    void onActionCommands(ActionType[] actionTypes);

    void onStateTipChanged(ActionType actionType, String stateTip);

    void onPassed(boolean isPassed, String token);

    void onCheck();

    void onError(int code, String msg, String token);
}

// Stand-in for the NetEase liveness SDK's action kinds (com.netease.nis.alivedetected.ActionType):
// the actions by their numeric ids "0" to "4", plus the error and passed tips.
package com.netease.nis.alivedetected;

public enum ActionType {
    ACTION_FRONT("0", "front"),
    ACTION_TURN_RIGHT("1", "turn right"),
    ACTION_TURN_LEFT("2", "turn left"),
    ACTION_OPEN_MOUTH("3", "open mouth"),
    ACTION_BLINK("4", "blink"),
    ACTION_PASSED("5", "passed"),
    ACTION_ERROR("6", "error");

    private final String actionID;
    private final String actionTip;

    ActionType(String actionID, String actionTip) {
        this.actionID = actionID;
        this.actionTip = actionTip;
    }

    public String getActionID() {
        return actionID;
    }

    public String getActionTip() {
        return actionTip;
    }
}

// Stand-in for the CC player wrapper's Constants (com.netease.cc.ccplayerwrapper): player states.
package com.netease.cc.ccplayerwrapper;

public class Constants {
    public enum PLAY_STATE {
        IDLE,
        PLAYING,
        PAUSED,
        STOPPED
    }
}

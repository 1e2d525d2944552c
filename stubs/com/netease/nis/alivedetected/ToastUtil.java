// Stand-in for the NetEase liveness SDK's timeout task (com.netease.nis.alivedetected.ToastUtil): when it
// fires, the detection stops.
package com.netease.nis.alivedetected;

import java.util.TimerTask;

public class ToastUtil extends TimerTask {
    private final AliveDetector detector;

    public ToastUtil(AliveDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        detector.stopDetect();
    }
}

// Stand-in for the WeBank face SDK (com.webank.facelight, not served): check modes.
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Mode {
        REFLECTION, ACT, NUM, MIDDLE
    }
}

// Stand-in for the WeBank face SDK (com.webank.facelight, not served): outcome of a face check.
package com.webank.facelight.tools;

import com.webank.facelight.contants.WbFaceError;

public class WbFaceVerifyResult {
    private final boolean success;
    private final WbFaceError error;

    public WbFaceVerifyResult(boolean success, WbFaceError error) {
        this.success = success;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public WbFaceError getError() {
        return error;
    }
}

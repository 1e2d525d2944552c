// Stand-in for the WeBank face SDK (com.webank.facelight, not served): face check result.
package com.webank.facelight.listerners;

import com.webank.facelight.tools.WbFaceVerifyResult;

public interface WbCloudFaceVeirfyResultListener {
    void onFinish(WbFaceVerifyResult result);
}

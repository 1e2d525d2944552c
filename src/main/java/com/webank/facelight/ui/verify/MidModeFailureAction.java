/*
 * Handles a failed mid-mode upload after MidModeUploadCallback posts it. It sets a fixed failure
 * code and a message built from the transport code and text on the owning FaceRecordFragment. It
 * copies these and the current retry flag into the fragment's bundle, then shows the network error
 * domain.
 */
package com.webank.facelight.ui.verify;

import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;

class MidModeFailureAction implements DynamicWave.Action {
    final MidModeUploadCallback callback;
    final String msg;
    final int code;
    MidModeFailureAction(MidModeUploadCallback callback, String msg, int code) {
        this.callback = callback;
        this.msg = msg;
        this.code = code;
    }
    @Override
    public void run() {
        WLogger.w("FaceRecordFragment", "upload failed！" + msg);
        //更新UI成功失败，跳转
        callback.fragment.faceCode = "51100";
        // For code 404 and msg "timeout", this gives "code=404,msg=timeout".
        callback.fragment.faceMsg = "code=" + code + ",msg=" + msg;
        callback.fragment.bundle.putString("faceCode", callback.fragment.faceCode);
        callback.fragment.bundle.putString("faceMsg", callback.fragment.faceMsg);
        callback.fragment.bundle.putString("isRetry", callback.fragment.retry);

        FaceRecordFragment.showErrorDomain(callback.fragment, "WBFaceErrorDomainCompareNetwork");
    }
}

/*
 * Handles a failed retried mid-mode upload after MidModeRetryUploadCallback posts it. It sets a
 * fixed failure code and a message built from the transport code and text on the
 * FaceRecordFragment. It stores both, plus the current retry flag, in the fragment's bundle, then
 * shows the network error domain.
 */
package com.webank.facelight.ui.verify;

import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;

class MidModeRetryFailureAction implements DynamicWave.Action {
    final MidModeRetryUploadCallback callback;
    final String msg;
    final int code;
    MidModeRetryFailureAction(MidModeRetryUploadCallback callback, String msg, int code) {
        this.callback = callback;
        this.msg = msg;
        this.code = code;
    }
    @Override
    public void run() {
        WLogger.w("FaceRecordFragment", "upload failed！" + msg);
        //更新UI成功失败，跳转
        callback.fragment.faceCode = "51100";
        // The comma separates the two parts: code 500 with msg "timeout" gives
        // "code=500,msg=timeout".
        callback.fragment.faceMsg = "code=" + code + ",msg=" + msg;
        callback.fragment.bundle.putString("faceCode", callback.fragment.faceCode);
        callback.fragment.bundle.putString("faceMsg", callback.fragment.faceMsg);
        callback.fragment.bundle.putString("isRetry", callback.fragment.retry);

        FaceRecordFragment.showErrorDomain(callback.fragment, "WBFaceErrorDomainCompareNetwork");
    }
}

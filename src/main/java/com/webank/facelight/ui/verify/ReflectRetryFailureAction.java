/*
 * Handles a failed retried reflect-mode upload. It sets a fixed failure code and a message from
 * the transport code and text on the FaceCompareFragment, then shows the network error domain.
 */
package com.webank.facelight.ui.verify;

import com.webank.facelight.ui.component.DynamicWave;

class ReflectRetryFailureAction implements DynamicWave.Action {
    final ReflectRetryUploadCallback callback;
    final int code;
    final String msg;
    ReflectRetryFailureAction(ReflectRetryUploadCallback callback, int code, String msg) {
        this.callback = callback;
        this.code = code;
        this.msg = msg;
    }
    @Override
    public void run() {
        //更新UI成功失败，跳转

        callback.fragment.faceCode = "51100";
        // The parts are joined without a separator: code 500 with "timeout" gives
        // "code=500msg=timeout".
        callback.fragment.faceMsg = "code=" + code + "msg=" + msg;
        FaceCompareFragment.showErrorDomain(callback.fragment, "WBFaceErrorDomainCompareNetwork");
    }
}

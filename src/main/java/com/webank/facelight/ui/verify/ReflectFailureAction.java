/*
 * Handles a failed reflect-mode upload for a FaceCompareFragment. It sets a fixed failure code and
 * a message from the transport code and text, then shows the network error domain.
 */
package com.webank.facelight.ui.verify;

import com.webank.facelight.ui.component.DynamicWave;

class ReflectFailureAction implements DynamicWave.Action {
    final ReflectUploadCallback callback;
    final int code;
    final String msg;
    ReflectFailureAction(ReflectUploadCallback callback, int code, String msg) {
        this.callback = callback;
        this.code = code;
        this.msg = msg;
    }
    @Override
    public void run() {
        //更新UI成功失败，跳转

        callback.fragment.faceCode = "51100";
        // No separator is inserted: code 500 with "timeout" gives "code=500msg=timeout".
        callback.fragment.faceMsg = "code=" + code + "msg=" + msg;

        FaceCompareFragment.showErrorDomain(callback.fragment, "WBFaceErrorDomainCompareNetwork");
    }
}

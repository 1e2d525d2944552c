/*
 * Network callback for a retried mid-mode upload from a FaceRecordFragment. onSuccess casts the
 * delivered object, and onFailed passes on the message and the extra code. Each then posts the
 * matching action through the fragment's UI handler with delay 1000, so the fragment's fields
 * change when that action runs. value is handed on to handleVerifySuccess.
 */
package com.webank.facelight.ui.verify;

import com.webank.facelight.Request.GetFaceCompareResultMidMode;
import com.webank.mbank.wehttp2.WeReq;

import java.io.IOException;

/**
 * 上传结果回调
 */

class MidModeRetryUploadCallback implements WeReq.Callback {
    final FaceRecordFragment fragment;
    final String value;
    MidModeRetryUploadCallback(FaceRecordFragment fragment, String value) {
        this.fragment = fragment;
        this.value = value;
    }
    public void handleSuccess(WeReq req, GetFaceCompareResultMidMode.GetResultMidModeResponse baseResponse) {
        fragment.uiHelper.getHandler().postDelayed(1000, new MidModeRetryResultAction(this, baseResponse));
    }

    @Override
    public void onFailed(WeReq req, WeReq.ErrType errCode, int extra, String msg, IOException e) {
        fragment.uiHelper.getHandler().postDelayed(1000, new MidModeRetryFailureAction(this, msg, extra));
    }
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(WeReq req, Object object) {
        // A null object passes the cast and lands in the action's null-response branch.
        handleSuccess(req, (GetFaceCompareResultMidMode.GetResultMidModeResponse) object);
    }
    @Override
    public void onFinish() {
    }
    @Override
    public void onStart(WeReq req) {
    }
}

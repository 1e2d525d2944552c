/*
 * Network callback for the first mid-mode upload from a FaceRecordFragment. Success posts a
 * MidModeResultAction and failure posts a MidModeFailureAction, both through the fragment's UI
 * handler with delay 1000, so the fragment is only updated when the action runs. value is carried
 * to handleVerifySuccess.
 */
package com.webank.facelight.ui.verify;

import com.webank.facelight.Request.GetFaceCompareResultMidMode;
import com.webank.mbank.wehttp2.WeReq;

import java.io.IOException;

/**
 * 上传结果回调
 */

class MidModeUploadCallback implements WeReq.Callback {
    final FaceRecordFragment fragment;
    final String value;
    MidModeUploadCallback(FaceRecordFragment fragment, String value) {
        this.fragment = fragment;
        this.value = value;
    }
    public void handleSuccess(WeReq req, GetFaceCompareResultMidMode.GetResultMidModeResponse baseResponse) {
        fragment.uiHelper.getHandler().postDelayed(1000, new MidModeResultAction(this, baseResponse));
    }

    @Override
    public void onFailed(WeReq req, WeReq.ErrType errCode, int extra, String msg, IOException e) {
        // msg comes before extra here, matching MidModeFailureAction's (msg, code) constructor
        // order.
        fragment.uiHelper.getHandler().postDelayed(1000, new MidModeFailureAction(this, msg, extra));
    }
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(WeReq req, Object object) {
        // A null object casts without error and reaches the action's null-response branch.
        handleSuccess(req, (GetFaceCompareResultMidMode.GetResultMidModeResponse) object);
    }
    @Override
    public void onFinish() {
    }
    @Override
    public void onStart(WeReq req) {
    }
}

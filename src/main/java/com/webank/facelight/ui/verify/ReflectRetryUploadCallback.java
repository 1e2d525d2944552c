/*
 * Network callback for a retried reflect-mode upload from a FaceCompareFragment. It logs each
 * outcome, then posts either a ReflectRetryResultAction or a ReflectRetryFailureAction through the
 * fragment's UI handler with delay 1000. The fragment's fields are therefore only changed when
 * that action runs. value is carried through to handleVerifySuccess.
 */
package com.webank.facelight.ui.verify;

import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.tools.WLogger;

import java.io.IOException;

/**
 * 上传 反射模式
 */

class ReflectRetryUploadCallback implements WeReq.Callback{
    final FaceCompareFragment fragment;
    final String value;
    ReflectRetryUploadCallback(FaceCompareFragment fragment, String value) {
        this.fragment = fragment;
        this.value = value;
    }
    public void handleSuccess(WeReq req, GetFaceCompareResultReflectMode.GetResultReflectModeResponse baseResponse) {
        WLogger.d(FaceCompareFragment.TAG, "upload onSuccess");
        fragment.uiHelper.getHandler().postDelayed(1000, new ReflectRetryResultAction(this, baseResponse));
    }

    @Override
    public void onFailed(WeReq req, WeReq.ErrType errCode, int extra, String msg, IOException e) {
        WLogger.e(FaceCompareFragment.TAG, "upload onFailed！" + msg);
        // extra is passed before msg, matching ReflectRetryFailureAction's (code, msg) constructor
        // order.
        fragment.uiHelper.getHandler().postDelayed(1000, new ReflectRetryFailureAction(this, extra, msg));
    }
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(WeReq req, Object object) {
        // A null object passes the cast and reaches the action's null-response branch, which sets
        // the fixed failure code.
        handleSuccess(req, (GetFaceCompareResultReflectMode.GetResultReflectModeResponse) object);
    }
    @Override
    public void onFinish() {
    }
    @Override
    public void onStart(WeReq req) {
    }
}

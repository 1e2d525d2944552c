/*
 * Network callback for the first reflect-mode upload from a FaceCompareFragment. It logs each
 * outcome, then posts either a ReflectResultAction or a ReflectFailureAction through the
 * fragment's UI handler with delay 1000. The fragment state is updated only when that action runs.
 * value travels on to handleVerifySuccess.
 */
package com.webank.facelight.ui.verify;

import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.tools.WLogger;

import java.io.IOException;

/**
 * 上传 反射模式
 */

class ReflectUploadCallback implements WeReq.Callback{
    final FaceCompareFragment fragment;
    final String value;
    ReflectUploadCallback(FaceCompareFragment fragment, String value) {
        this.fragment = fragment;
        this.value = value;
    }
    public void handleSuccess(WeReq req, GetFaceCompareResultReflectMode.GetResultReflectModeResponse baseResponse) {
        WLogger.d(FaceCompareFragment.TAG, "upload onSuccess！");
        fragment.uiHelper.getHandler().postDelayed(1000, new ReflectResultAction(this, baseResponse));    }
    @Override
    public void onFailed(WeReq req, WeReq.ErrType errCode, int extra, String msg, IOException e) {
        WLogger.e(FaceCompareFragment.TAG, "upload onfailed！" + msg);
        // The argument order is extra then msg, as ReflectFailureAction's constructor takes (code,
        // msg).
        fragment.uiHelper.getHandler().postDelayed(1000, new ReflectFailureAction(this, extra, msg));
    }
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(WeReq req, Object object) {
        // Casting a null object succeeds, so a null delivery ends in the action's null-response
        // branch.
        handleSuccess(req, (GetFaceCompareResultReflectMode.GetResultReflectModeResponse) object);
    }
    @Override
    public void onFinish() {
    }
    @Override
    public void onStart(WeReq req) {
    }
}

/*
 * Applies the response of a retried mid-mode upload to the FaceRecordFragment when
 * MidModeRetryUploadCallback's delayed post runs. It copies the server code and message, then the
 * sign, scores and retry flag from the nested result. Only a "0" code leads to
 * FaceRecordFragment.handleVerifySuccess; every other outcome ends in the server error domain.
 */
package com.webank.facelight.ui.verify;

import com.webank.facelight.Request.GetFaceCompareResultMidMode;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;

class MidModeRetryResultAction implements DynamicWave.Action {
    final MidModeRetryUploadCallback callback;
    final GetFaceCompareResultMidMode.GetResultMidModeResponse midResponse;
    MidModeRetryResultAction(MidModeRetryUploadCallback callback,
                             GetFaceCompareResultMidMode.GetResultMidModeResponse midResponse) {
        this.callback = callback;
        this.midResponse = midResponse;
    }    @Override
    public void run() {
        // Each failing case falls through to the one showErrorDomain call at the end: null
        // response, null result, null code, or a code such as "1". The success branch returns
        // before that call.
        if (midResponse != null) {
            GetFaceCompareResultMidMode.Result result = midResponse.result;
            callback.fragment.faceCode = midResponse.code;//服务器返回
            callback.fragment.faceMsg = midResponse.msg;
            //进行判断Result结果
            if (result != null) {
                WLogger.i("FaceRecordFragment", "Mid Mode upload  faceCode=" + callback.fragment.faceCode + "; " +
                        "faceMsg=" + callback.fragment.faceMsg + "; sign=" + result.sign + "; retry=" + result.retry);
                // Sign is copied before the code check, so it survives a failed comparison.
                callback.fragment.sign = result.sign;
                callback.fragment.liveRate = result.liveRate;
                callback.fragment.similarity = result.similarity;
                // Null scores become the fixed text 分数为空, so this field always holds text after
                // this step.
                if (callback.fragment.liveRate==null){
                    callback.fragment.liveRate = "分数为空";
                }
                if (callback.fragment.similarity==null){
                    callback.fragment.similarity = "分数为空";
                }
                // The retry flag is only overwritten when the server sends one; otherwise the
                // earlier value stays.
                if (result.retry != null) {
                    callback.fragment.retry = result.retry;
                }
                if (callback.fragment.faceCode != null) {
                    if (callback.fragment.faceCode.equals("0")) {
                        WLogger.i("FaceRecordFragment", "Mid Mode verify success");
                        FaceRecordFragment.handleVerifySuccess(callback.fragment, callback.value);
                        return;
                    } else {
                        WLogger.i("FaceRecordFragment", "mid Mode verify failed!");
                    }
                } else {
                    WLogger.e("FaceRecordFragment", "Mid Mode upload failed! faceCode is null!");
                    callback.fragment.faceCode = "51200";
                }
            } else {
                WLogger.e("FaceRecordFragment", "Mid Mode upload failed! result is null! baseResponse.code:" +
                        midResponse.code + "; baseResponse.msg:" + midResponse.msg);
                // On this path the server code and message stay as set above, and only sign is
                // reset.
                callback.fragment.sign = null;
            }
        } else {
            WLogger.i("FaceRecordFragment", "mid Mode upload failed! baseResponse is null！");
            callback.fragment.faceCode = "51200";
            callback.fragment.faceMsg = "返回baseResponse为空";
            callback.fragment.sign = null;
        }
        FaceRecordFragment.showErrorDomain(callback.fragment, "WBFaceErrorDomainCompareServer");
    }
}

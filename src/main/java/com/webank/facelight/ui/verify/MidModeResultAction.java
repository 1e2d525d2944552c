/*
 * Applies a mid-mode comparison response to the owning FaceRecordFragment when the upload
 * callback's delayed post runs. It copies the server code and message, then the sign, scores and
 * retry flag from the nested result. It then either hands off to
 * FaceRecordFragment.handleVerifySuccess or falls through to the server error domain.
 */
package com.webank.facelight.ui.verify;

import com.webank.facelight.Request.GetFaceCompareResultMidMode;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;

class MidModeResultAction implements DynamicWave.Action {
    final MidModeUploadCallback callback;
    final GetFaceCompareResultMidMode.GetResultMidModeResponse midResponse;
    MidModeResultAction(MidModeUploadCallback callback,
                        GetFaceCompareResultMidMode.GetResultMidModeResponse midResponse) {
        this.callback = callback;
        this.midResponse = midResponse;
    }    @Override
    public void run() {
        // Only code "0" with a non-null result returns early. A null response, a null result, a
        // null code or any other code (for example "1") all reach the single showErrorDomain call
        // at the end.
        if (midResponse != null) {
            GetFaceCompareResultMidMode.Result result = midResponse.result;
            callback.fragment.faceCode = midResponse.code;//服务器返回
            callback.fragment.faceMsg = midResponse.msg;
            //进行判断Result结果
            if (result != null) {
                WLogger.i("FaceRecordFragment", "Mid Mode upload  faceCode=" + callback.fragment.faceCode + "; " +
                        "faceMsg=" + callback.fragment.faceMsg + "; sign=" + result.sign + "; retry=" + result.retry);
                // Sign is stored before the code is checked, so a failed comparison still keeps
                // the server's sign.
                callback.fragment.sign = result.sign;
                callback.fragment.liveRate = result.liveRate;
                callback.fragment.similarity = result.similarity;
                // Missing scores are replaced with the fixed text 分数为空, so these fields are never
                // null after this point.
                if (callback.fragment.liveRate==null){
                    callback.fragment.liveRate = "分数为空";
                }
                if (callback.fragment.similarity==null){
                    callback.fragment.similarity = "分数为空";
                }
                // A null retry leaves the fragment's earlier retry value in place.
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
                // On this path faceCode and faceMsg keep the server's values; only sign is
                // cleared.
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

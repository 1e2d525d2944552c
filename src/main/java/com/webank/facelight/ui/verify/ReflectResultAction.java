/*
 * Applies a reflect-mode comparison response to the FaceCompareFragment when
 * ReflectUploadCallback's delayed post runs. It copies the server code and message, then the retry
 * flag and scores from the nested result. Only code "0" stores the sign and calls
 * FaceCompareFragment.handleVerifySuccess with the callback's value. Every other case shows the
 * server error domain.
 */
package com.webank.facelight.ui.verify;

import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;

class ReflectResultAction implements DynamicWave.Action {
    final ReflectUploadCallback callback;
    final GetFaceCompareResultReflectMode.GetResultReflectModeResponse reflectResponse;
    ReflectResultAction(ReflectUploadCallback callback,
                        GetFaceCompareResultReflectMode.GetResultReflectModeResponse reflectResponse) {
        this.callback = callback;
        this.reflectResponse = reflectResponse;
    }    @Override
    public void run() {
        // Null response, null result, null code and any non-"0" code (for example "1") all reach
        // the showErrorDomain call at the end; only the success branch returns early.
        if (reflectResponse != null) {
            GetFaceCompareResultReflectMode.Result result = reflectResponse.result;
            callback.fragment.faceCode = reflectResponse.code;//服务器返回
            callback.fragment.faceMsg = reflectResponse.msg;
            WLogger.i(FaceCompareFragment.TAG, "Reflect Mode upload success! faceCode:" + callback.fragment.faceCode +
                    "; faceMsg:" + callback.fragment.faceMsg);
            //进行判断Result结果
            if (result != null) {
                WLogger.i(FaceCompareFragment.TAG, "Reflect Mode upload success! retry=" + result.retry);
                // A null retry keeps whatever value the fragment already holds.
                if (result.retry != null) {//先判断，再给
                    callback.fragment.retry = result.retry;
                }

                callback.fragment.liveRate = result.liveRate;
                callback.fragment.similarity = result.similarity;
                // A missing score is replaced with the fixed text 分数为空, so the field is never null
                // afterwards.
                if (callback.fragment.liveRate==null){
                    callback.fragment.liveRate = "分数为空";
                }
                if (callback.fragment.similarity==null){
                    callback.fragment.similarity = "分数为空";
                }

                //faceCode本身不为空
                if (callback.fragment.faceCode != null) {
                    if (callback.fragment.faceCode.equals("0")) {
                        WLogger.i(FaceCompareFragment.TAG, "Reflect Mode verify success! sign=" + result.sign);

                        // Sign is stored only on this success path. A failed code leaves the
                        // fragment's previous sign untouched.
                        callback.fragment.sign = result.sign;
                        FaceCompareFragment.handleVerifySuccess(callback.fragment, callback.value);
                        return;
                    } else {
                        WLogger.i(FaceCompareFragment.TAG, "Reflect Mode verify failed!");
                    }
                } else {
                    WLogger.e(FaceCompareFragment.TAG, "Reflect Mode upload failed! faceCode is null!");
                    // A null code is replaced by a fixed code, together with a fixed message,
                    // before the error domain is shown.
                    callback.fragment.faceCode = "51200";
                    callback.fragment.faceMsg = "Reflect Mode upload failed! faceCode is null!";
                }
            }else {
                WLogger.i(FaceCompareFragment.TAG, "Reflect Mode upload failed,result is null！");
                // faceCode keeps the server value, while faceMsg is rebuilt to carry both the code
                // and the message.
                callback.fragment.faceMsg = "Reflect Mode upload failed，result is null! baseResponse.code=" +
                        reflectResponse.code + "; baseResponse.msg=" + reflectResponse.msg;
                callback.fragment.sign = null;
            }
        } else {
            WLogger.i(FaceCompareFragment.TAG, "Reflect Mode upload failed! baseResponse is null！");
            callback.fragment.faceCode = "51200";
            callback.fragment.faceMsg = "Reflect Mode upload failed! baseResponse is null！";
            callback.fragment.sign = null;
        }
        FaceCompareFragment.showErrorDomain(callback.fragment, "WBFaceErrorDomainCompareServer");
    }
}

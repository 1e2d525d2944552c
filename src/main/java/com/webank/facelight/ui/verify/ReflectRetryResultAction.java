/*
 * Applies the response of a retried reflect-mode upload to the FaceCompareFragment when
 * ReflectRetryUploadCallback's delayed post runs. It copies the server code and message, then the
 * retry flag, sign and scores from the nested result. Code "0" calls
 * FaceCompareFragment.handleVerifySuccess with the callback's value. Every other outcome shows the
 * server error domain.
 */
package com.webank.facelight.ui.verify;

import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;

class ReflectRetryResultAction implements DynamicWave.Action {
    final ReflectRetryUploadCallback callback;
    final GetFaceCompareResultReflectMode.GetResultReflectModeResponse reflectResponse;

    ReflectRetryResultAction(ReflectRetryUploadCallback callback,
                             GetFaceCompareResultReflectMode.GetResultReflectModeResponse reflectResponse) {
        this.callback = callback;
        this.reflectResponse = reflectResponse;
    }

    @Override
    public void run() {
        // Failing cases share the final showErrorDomain call: null response, null result, null
        // code or a code such as "1". Only the success branch returns before it.
        if (reflectResponse != null) {
            GetFaceCompareResultReflectMode.Result result = reflectResponse.result;
            callback.fragment.faceCode = reflectResponse.code;//服务器返回
            callback.fragment.faceMsg = reflectResponse.msg;
            //进行判断Result结果
            if (result != null) {
                WLogger.i(FaceCompareFragment.TAG, "Reflect Mode upload success! faceCode:" + callback.fragment.faceCode +
                        "; faceMsg:" + callback.fragment.faceMsg + "; retry=" + result.retry);
                // The retry flag changes only when the server sends one.
                if (result.retry != null) {//先判断，再给
                    callback.fragment.retry = result.retry;
                }

                // Sign is stored before the code check, so it is kept even when the comparison
                // fails.
                callback.fragment.sign = result.sign;
                callback.fragment.liveRate = result.liveRate;
                callback.fragment.similarity = result.similarity;
                // Null scores become the fixed text 分数为空, so the fields hold text from here on.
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

                        FaceCompareFragment.handleVerifySuccess(callback.fragment, callback.value);
                        return;
                    } else {
                        WLogger.i(FaceCompareFragment.TAG, "Reflect Mode verify failed!");
                    }
                } else {
                    WLogger.e(FaceCompareFragment.TAG, "Reflect Mode upload failed! faceCode is null!");
                    // A missing code is replaced with a fixed code and a fixed message so the
                    // error domain has something to report.
                    callback.fragment.faceCode = "51200";
                    callback.fragment.faceMsg = "Reflect Mode upload failed! faceCode is null!";
                }
            }else {
                WLogger.i(FaceCompareFragment.TAG, "Reflect Mode upload failed,result is null！ baseResponse.code:" +
                        reflectResponse.code + "; baseResponse.msg:" + reflectResponse.msg);
                // faceCode keeps the server value, while faceMsg is rebuilt to include both code
                // and message.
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

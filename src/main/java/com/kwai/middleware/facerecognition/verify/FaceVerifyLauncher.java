/*
 * Runs the WeBank cloud face SDK in two stages. First it inits, or logs in, with a bundle built
 * from the page's data. Then, only after onLoginSuccess, it starts verification. SDK outcomes
 * become FaceVerifyCallback calls: success becomes onSuccess. A compare-server error with code
 * 41000 becomes onError(0, "user canceled"), and every other failure becomes onError(427). A login
 * failure becomes onError(412). Both stages use the SDK singleton and the activity given at
 * construction.
 */
package com.kwai.middleware.facerecognition.verify;

import android.app.Activity;
import android.os.Bundle;

import com.kwai.middleware.facerecognition.model.JsVerifyRealNameInfoParams;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

/**
 * 启动微众人脸识别
 */
public final class FaceVerifyLauncher {
    private Activity activity;

    public FaceVerifyLauncher(Activity activity) {
        this.activity = activity;
    }

    private void startFaceVerify(final JsVerifyRealNameInfoParams.InputData inputData,
                                 final FaceVerifyCallback callback) {
        // A new bundle is built for each verification, so no input carries over between calls.
        Bundle bundle = buildSdkBundle(inputData);
        WbCloudFaceVerifySdk.getInstance().init(activity, bundle, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(activity, result -> {
                    // With a null callback the SDK result is dropped.
                    if (callback == null) {
                        return;
                    }

                    // Worked case: a failed result whose domain is WBFaceErrorDomainCompareServer
                    // with code 41001 skips the inner return and yields onError(427, "face verify
                    // error").
                    if (result == null) {
                        callback.onError(427, "wbFaceVerifyResult is null");
                    } else if (result.isSuccess()) {
                        callback.onSuccess();
                    } else {
                        WbFaceError error = result.getError();
                        if (error != null && error.getDomain().equals("WBFaceErrorDomainCompareServer")) {
                            if (error.getCode().equals("41000")) {
                                callback.onError(0, "user canceled");
                                return;
                            }
                        }
                        callback.onError(427, "face verify error");
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError wbFaceError) {
                if (callback != null) {
                    // Every login failure maps to 412; the details of wbFaceError are not passed
                    // on.
                    callback.onError(412, "unknow error");
                }
            }
        });
    }

    /**
     * The InputData arguments are positional and mostly Strings, so the compiler cannot catch a
     * wrong order. Note that openApiUserId comes before openApiSign here, unlike the field order
     * in the model.
     */
    private static Bundle buildSdkBundle(JsVerifyRealNameInfoParams.InputData inputData) {
        Bundle bundle = new Bundle();
        WbCloudFaceVerifySdk.InputData inData = new WbCloudFaceVerifySdk.InputData(
                inputData.mUserName,
                inputData.mIdType,
                inputData.mIdentity,
                inputData.mOrderNo,
                inputData.mOpenApiAppId,
                inputData.mOpenApiAppVersion,
                inputData.mOpenApiNonce,
                inputData.mOpenApiUserId,
                inputData.mOpenApiSign,
                FaceVerifyStatus.Mode.REFLECTION,
                inputData.mKeyLicence);

        // The SDK input goes in under the key "inputData"; the other entries are fixed settings,
        // the same on every call.
        bundle.putSerializable("inputData", inData);
        bundle.putBoolean("showSuccessPage", false);
        bundle.putBoolean("showFailPage", false);

        bundle.putString("colorMode", "white");
        return bundle;
    }

    /**
     * The public entry point; the outcome arrives only through the callback, possibly after this
     * method has returned.
     */
    public void verify(JsVerifyRealNameInfoParams.InputData inputData, FaceVerifyCallback callback) {
        startFaceVerify(inputData, callback);
    }
}

/*
 * Carries out the face verification that the bridge function requests. It parses the JSON params,
 * hands the nested data to a new FaceVerifyLauncher, and sends the result back to the page through
 * WebResultSender under the page's callback name. Success sends JsSuccessResult. An error sends
 * JsErrorResult with the launcher's code and message. The error path first moves to the UI thread
 * when it is called from another thread.
 */
package com.kwai.middleware.facerecognition.verify;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.kwai.middleware.facerecognition.FaceVerifyListener;
import com.kwai.middleware.facerecognition.WebResultSender;
import com.kwai.middleware.facerecognition.model.JsErrorResult;
import com.kwai.middleware.facerecognition.model.JsSuccessResult;
import com.kwai.middleware.facerecognition.model.JsVerifyRealNameInfoParams;
import com.kwai.yoda.util.GsonUtil;

import java.util.HashMap;

public class CloudFaceVerifyHandler implements FaceVerifyListener {

    @Override
    public void onCloudFaceVerify(final Activity activity,
                                  final WebView webView, String params, final String callback) {
        JsVerifyRealNameInfoParams inputData = GsonUtil.fromJson(params, JsVerifyRealNameInfoParams.class);
        // Malformed JSON or a missing data object ends the call here, so the page's callback is
        // never invoked.
        if (inputData == null || inputData.mInputData == null) {
            return;
        }

        FaceVerifyLauncher launcher = new FaceVerifyLauncher(activity);
        launcher.verify(inputData.mInputData, new FaceVerifyCallback() {
            @Override
            public void onSuccess() {
                // Sent on whatever thread the SDK calls back on, without the thread check that
                // onError does.
                WebResultSender.send(webView, callback, new JsSuccessResult());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // WebView calls must run on the main thread, so an error raised on another thread
                // is posted through the activity.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    WebResultSender.send(webView, callback, new JsErrorResult(errorCode, errorMsg));
                } else {
                    activity.runOnUiThread(() -> WebResultSender.send(webView, callback, new JsErrorResult(errorCode, errorMsg)));
                }
            }
        });
    }

    @Override
    public void onFailed(int errorCode) {

    }

    @Override
    public void onValidated(HashMap<String, String> bundle) {

    }
}

/*
 * Starts face verification and receives its outcome. startVerify checks the params, keeps them in
 * the singleton and launches FaceVerifyActivity; that activity asks getListener for the listener
 * when it is created and registers FaceValidateResultFunction, which forwards the page's result,
 * marks it reported and closes the page. A second startVerify replaces the listener for pages
 * created afterwards, while an open page keeps the one it read.
 */
package com.kwai.middleware.facerecognition;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.kwai.middleware.facerecognition.model.JsFaceValidateParams;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.FunctionResultParams;
import com.kwai.yoda.function.YodaBridgeFunction;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.util.GsonUtil;

import java.util.HashMap;

/**
 * 人脸核身入口: opens the certificate page in FaceVerifyActivity. The page asks for the face check
 * through "kwai.verifyRealNameInfo" and reports the outcome through "kwai.faceValidateResult".
 */
public class FaceVerifyManager {
    public static final String NAMESPACE = "kwai";
    public static final String FUNCTION_VERIFY = "verifyRealNameInfo";
    public static final String FUNCTION_VALIDATE_RESULT = "faceValidateResult";

    private static final FaceVerifyManager INSTANCE = new FaceVerifyManager();
    private FaceVerifyParams mParams;

    public static FaceVerifyManager getInstance() {
        return INSTANCE;
    }

    public void startVerify(FaceVerifyParams params) {
        // Missing params, activity or certificate url fail at once with -1 when a listener exists,
        // and nothing is kept or launched.
        if (params == null || params.mActivity == null || TextUtils.isEmpty(params.mCertificateUrl)) {
            FaceLogger.log("startVerify: params invalid");
            if (params != null && params.mListener != null) {
                params.mListener.onFailed(-1);
            }
            return;
        }
        // Kept only for getListener; the activity reads the listener from here when it creates its
        // page.
        mParams = params;
        LaunchModel launchModel = new LaunchModel.Builder(params.mCertificateUrl)
                .setTopBarBgColor(params.mBackgroundColor)
                .setWebViewBgColor(params.mBackgroundColor)
                .setTitleColor(params.mTextColor)
                .build();
        Activity activity = params.mActivity;
        Intent intent = new Intent(activity, FaceVerifyActivity.class);
        // The launch model travels in the "model" extra of the intent, with the background colour
        // used for both the top bar and the web view.
        intent.putExtra("model", launchModel);
        activity.startActivity(intent);
    }

    public FaceVerifyListener getListener() {
        // Null until a valid startVerify has run.
        return mParams == null ? null : mParams.mListener;
    }

    /**
     * The page's outcome: result 1 passes with its type and token, any other result fails with it.
     */
    public static class FaceValidateResultFunction extends YodaBridgeFunction {
        private final Activity mActivity;
        private final FacePageActionManager mPageActionManager;

        public FaceValidateResultFunction(Activity activity, YodaBaseWebView webView,
                                          FacePageActionManager pageActionManager) {
            super(webView);
            mActivity = activity;
            mPageActionManager = pageActionManager;
        }

        @Override
        public void handler(String namespace, String functionName, String params, String callBack) {
            JsFaceValidateParams validateParams = GsonUtil.fromJson(params, JsFaceValidateParams.class);
            // An unparsable payload, or one without input data, is answered with an error and
            // leaves the activity open and the outcome unreported.
            if (validateParams == null || validateParams.mInputData == null) {
                generateErrorResult(namespace, functionName, 125007, "params invalid", callBack);
                return;
            }
            FaceVerifyListener listener = mPageActionManager.mListener;
            // Marked reported before the listener runs, so a later closePage does not add a cancel
            // with code 0 after this outcome.
            mPageActionManager.onResultReported();
            if (listener != null) {
                if (validateParams.mInputData.mResult == 1) {
                    HashMap<String, String> bundle = new HashMap<>();
                    // type and token are copied as the page sent them and may be null.
                    bundle.put("type", validateParams.mInputData.mType);
                    bundle.put("token", validateParams.mInputData.mToken);
                    listener.onValidated(bundle);
                } else {
                    // Any result other than 1, including 0, reaches onFailed unchanged.
                    listener.onFailed(validateParams.mInputData.mResult);
                }
            }
            FunctionResultParams resultParams = new FunctionResultParams();
            resultParams.mResult = 1;
            callBackFunction(resultParams, namespace, functionName, null, callBack);
            // The page gets a success reply before the activity finishes, whatever the outcome.
            mActivity.finish();
        }
    }
}

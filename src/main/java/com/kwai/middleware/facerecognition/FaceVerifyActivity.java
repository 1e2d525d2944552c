/*
 * Opens the certificate page and wires the two face bridge functions to the listener that
 * FaceVerifyManager saved during startVerify.
 */
package com.kwai.middleware.facerecognition;

import com.kwai.middleware.facerecognition.controller.FaceWebViewController;
import com.kwai.middleware.facerecognition.function.VerifyRealNameInfoFunction;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.v2.YodaWebViewActivity;

/**
 * The certificate page, with the face check functions on its bridge.
 */
public class FaceVerifyActivity extends YodaWebViewActivity {

    @Override
    public void onCreateYoda() {
        FaceVerifyListener listener = FaceVerifyManager.getInstance().getListener();
        FaceWebViewController controller = new FaceWebViewController(this, listener);
        // Assigned before onCreate, and when onCreate returns false nothing is registered.
        mYodaController = controller;
        if (!controller.onCreate()) {
            return;
        }
        YodaBaseWebView webView = controller.getWebView();
        webView.registerFunction(FaceVerifyManager.NAMESPACE, FaceVerifyManager.FUNCTION_VERIFY,
                new VerifyRealNameInfoFunction(this, webView, listener));
        // The cast requires the controller's page action manager to be a FacePageActionManager,
        // else it throws ClassCastException; the result function shares its reported flag.
        webView.registerFunction(FaceVerifyManager.NAMESPACE, FaceVerifyManager.FUNCTION_VALIDATE_RESULT,
                new FaceVerifyManager.FaceValidateResultFunction(this, webView,
                        (FacePageActionManager) controller.getPageActionManager()));
    }
}

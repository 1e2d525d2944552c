/*
 * Bridge function that the web page calls to start real-name face verification. The activity, web
 * view and listener are fixed at construction, and the invoke start time is set separately before
 * each call. handler passes the raw JSON params and the page's callback name to the listener, then
 * logs a bridge invoke event with result 1.
 */
package com.kwai.middleware.facerecognition.function;

import android.app.Activity;

import com.kwai.middleware.facerecognition.FaceLogger;
import com.kwai.middleware.facerecognition.FaceVerifyListener;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;
import com.kwai.yoda.function.FunctionResultParams;
import com.kwai.yoda.function.IFunction;
import com.kwai.yoda.logger.YodaLogger;
import com.kwai.yoda.util.GsonUtil;

import org.json.JSONException;

public class VerifyRealNameInfoFunction implements IFunction {
    private Activity activity;
    private FaceVerifyListener callback;
    private YodaBaseWebView webView;
    private long invokeStartTimestamp;

    public VerifyRealNameInfoFunction(Activity activity, YodaBaseWebView webView,
                                      FaceVerifyListener callback) {
        this.activity = activity;
        this.webView = webView;
        this.callback = callback;
    }

    @Override
    public void handler(String bridgeId, String funcName, String params, String callback)
            throws YodaException, JSONException {
        // Without a listener or params it returns quietly: nothing is dispatched, reported or
        // logged.
        if (this.callback == null || params == null) {
            return;
        }

        // The page's reply is sent later by the listener under this callback name, not by this
        // method.
        this.callback.onCloudFaceVerify(activity, webView, params, callback);

        // Result 1 only means the call reached the listener; the verification outcome arrives
        // later through the callback.
        FunctionResultParams resultParams = new FunctionResultParams();
        resultParams.mResult = 1;
        YodaLogger.reportBridgeInvokeEvent(webView, invokeStartTimestamp, bridgeId,
                funcName, GsonUtil.toJson(resultParams), 1, null);
        FaceLogger.log("VerifyRealNameInfoFunction handler sucecess");
    }

    /**
     * If this is never called before handler, the report carries a start time of 0.
     */
    @Override
    public void setInvokeStartTimestamp(long time) {
        invokeStartTimestamp = time;
    }
}

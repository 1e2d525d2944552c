/*
 * Parses the dialog params, shows the dialog from the UI thread, and answers the page only when
 * the dialog reports how it was closed. The bridge call therefore stays unanswered while the
 * dialog is up.
 */
package com.kwai.yoda.function;

import com.google.gson.annotations.SerializedName;
import com.kwai.middleware.azeroth.utils.Utils;
import com.kwai.yoda.ViewComponentCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.DialogParams;
import com.kwai.yoda.util.GsonUtil;

/**
 * 显示对话框; the result says what closed it: "confirm", "cancel" or "mask".
 */
public class DialogFunction extends YodaBridgeFunction {

    public DialogFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        final DialogParams dialogParams = GsonUtil.fromJson(params, DialogParams.class);
        Utils.runOnUiThread(() -> ViewComponentCallerKt.showDialog(mWebView, dialogParams, dialogResult -> {
            DialogResultParams resultParams = new DialogResultParams();
            resultParams.mResult = 1;
            // A null dialog result still answers with result 1 and a null target.
            resultParams.mTarget = dialogResult == null ? null : dialogResult.mTarget;
            callBackFunction(resultParams, namespace, functionName, null, callBack);
        }));
    }

    public static class DialogResultParams extends FunctionResultParams {
        @SerializedName("target")
        public String mTarget;
    }
}

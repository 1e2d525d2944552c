/*
 * Opens another app for the page. A non-empty scheme becomes an ACTION_VIEW intent, tied to the
 * identifier package when one is given; otherwise the identifier's launch intent is used. Result
 * is always 1, and launched tells whether startActivity went through.
 */
package com.kwai.yoda.function;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.kwai.yoda.bridge.YodaBaseWebView;

import org.json.JSONObject;

/**
 * 打开其他应用, by scheme url, else by package name.
 */
public class LaunchAppFunction extends YodaBridgeFunction {

    public LaunchAppFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) throws Exception {
        // Invalid JSON in params throws here, before any result is built, so the exception leaves
        // handler.
        JSONObject json = new JSONObject(params);
        String scheme = json.optString("scheme");
        String packageName = json.optString("identifier");
        Intent intent = null;
        if (!TextUtils.isEmpty(scheme)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
        } else if (!TextUtils.isEmpty(packageName)) {
            intent = mWebView.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        }
        LaunchResultParams resultParams = new LaunchResultParams();
        resultParams.mResult = 1;
        // No intent, from empty inputs or a package with no launch intent, leaves launched false.
        if (intent != null) {
            // NEW_TASK is needed to start an activity from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mWebView.getContext().startActivity(intent);
                resultParams.mLaunched = true;
            } catch (RuntimeException e) {
                resultParams.mLaunched = false;
            }
        }
        callBackFunction(resultParams, namespace, functionName, null, callBack);
    }

    public static class LaunchResultParams extends FunctionResultParams {
        @SerializedName("launched")
        public boolean mLaunched;
    }
}

/*
 * Tracks whether the page's outcome has been reported, so the listener hears at most one cancel;
 * FaceValidateResultFunction sets the flag when the page reports, and closePage reports a cancel
 * otherwise.
 */
package com.kwai.middleware.facerecognition;

import android.app.Activity;

import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.manager.DefaultPageActionManager;

/**
 * Page actions of the certificate page: leaving it before a result came is reported as a failure
 * with code 0.
 */
public class FacePageActionManager extends DefaultPageActionManager {

    public final FaceVerifyListener mListener;
    public boolean mResultReported;

    public FacePageActionManager(Activity activity, YodaBaseWebView webView, FaceVerifyListener listener) {
        super(activity, webView);
        mListener = listener;
    }

    public void onResultReported() {
        mResultReported = true;
    }

    @Override
    public void closePage(String closeType) {
        // A close of type "close", or one with no web history left, counts as leaving; other
        // closes report nothing, and the cancel is sent before the page closes.
        if ("close".equals(closeType) || !mWebView.canGoBack()) {
            reportCancel();
        }
        super.closePage(closeType);
    }

    public void reportCancel() {
        if (!mResultReported && mListener != null) {
            // Set before calling the listener, so a second close cannot report again.
            mResultReported = true;
            mListener.onFailed(0);
        }
    }
}

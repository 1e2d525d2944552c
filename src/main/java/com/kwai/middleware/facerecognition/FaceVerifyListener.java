/*
 * Lets the host app run the face check for the page and hear its outcome; FaceVerifyManager and
 * FacePageActionManager call onFailed and onValidated, using -1 for bad start params and 0 for a
 * cancel.
 */
package com.kwai.middleware.facerecognition;

import android.app.Activity;
import android.webkit.WebView;

import java.util.HashMap;

/**
 * 人脸核身回调: the page asks for the face check, and the outcome comes back here.
 */
public interface FaceVerifyListener {

    /**
     * The certificate page asks to run the face check with params; the result goes back to the
     * page under callback.
     */
    void onCloudFaceVerify(Activity activity, WebView webView, String params, String callback);

    /**
     * The check failed or was left; 0 means the user closed the page.
     */
    void onFailed(int errorCode);

    /**
     * The check passed; the map holds the page's "type" and "token".
     */
    void onValidated(HashMap<String, String> bundle);

    default void onValidated(String videoUrl, String photoUrl) {
    }
}

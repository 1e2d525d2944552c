/*
 * Writes face-verification debug lines to Logcat under one tag; a null message is logged as
 * "null".
 */
package com.kwai.middleware.facerecognition;

import android.util.Log;

/**
 * 人脸核身日志
 */
public class FaceLogger {
    public static final String TAG = "FaceRecognition";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}

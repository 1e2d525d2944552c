package com.kwai.middleware.facerecognition.verify;

/**
 * Outcome of a single face verification; exactly one of the two methods is called per attempt.
 */
public interface FaceVerifyCallback {

    void onSuccess();

    /**
     * An errorCode of 0 means the user canceled; 412 means SDK login failed; 427 means the
     * verification failed.
     */
    void onError(int errorCode, String errorMsg);

}

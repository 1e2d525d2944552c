/*
 * Recording-stop callbacks: ended, or failed with code and message.
 */
package com.kwai.opensdk.kwaishare.record;

public interface StopRecordListener {
    void onRecordEnd();

    void onRecordEndError(int errorCode, String errorMsg);
}

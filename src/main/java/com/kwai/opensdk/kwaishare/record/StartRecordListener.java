/*
 * Recording-start callbacks: started, failed with code and message, or cancelled.
 */
package com.kwai.opensdk.kwaishare.record;

public interface StartRecordListener {
    void onRecordStart();

    void onRecordError(int errorCode, String errorMsg);

    void onRecordCancel();
}

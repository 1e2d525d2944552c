/*
 * Passed to ISysRecord.stopAndSave and stopAndShare. The empty recorder calls only
 * onRecordEndError, with code -1.
 */
package com.kwai.sdk.subbus.gamelive;

/**
 * 结束录屏的回调
 */
public interface IStopRecordListener {
    void onVideSave();

    void onRecordEndError(int errorCode, String errorMsg);
}

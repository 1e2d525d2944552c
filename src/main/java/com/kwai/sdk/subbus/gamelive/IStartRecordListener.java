/*
 * Passed to ISysRecord.startRecord. The empty recorder calls only onRecordError, with code -1.
 */
package com.kwai.sdk.subbus.gamelive;

/**
 * 开始录屏的回调
 */
public interface IStartRecordListener {
    void onRecordStart();

    void onRecordCancel();

    void onRecordError(int errorCode, String errorMsg);
}

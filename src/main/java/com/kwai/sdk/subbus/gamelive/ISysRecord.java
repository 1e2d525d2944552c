/*
 * Declares screen recording: start at a given quality, pause, resume, and two ways to stop, one
 * that saves and one that shares, both reporting through IStopRecordListener. EMPTY always reports
 * isRecording false. It fails start and both stops with code -1 when the listener is not null, and
 * ignores pause and resume.
 */
package com.kwai.sdk.subbus.gamelive;

import android.app.Activity;

/**
 * 系统录屏。EMPTY 用于录屏模块未打包时：不在录屏，开始录屏直接失败
 */
public interface ISysRecord {
    ISysRecord EMPTY = new ISysRecord() {
        @Override
        public boolean isRecording() {
            return false;
        }

        @Override
        public void startRecord(Activity activity, int quality, IStartRecordListener listener) {
            // A null listener means the failure goes nowhere. The call then returns with no sign
            // that recording never started.
            if (listener != null) {
                listener.onRecordError(-1, "record module absent");
            }
        }

        // EMPTY never starts recording, so pause and resume have nothing to act on and return at
        // once.
        @Override
        public void pauseRecord() {
        }

        @Override
        public void resumeRecord() {
        }

        @Override
        public void stopAndSave(IStopRecordListener listener) {
            if (listener != null) {
                listener.onRecordEndError(-1, "record module absent");
            }
        }

        @Override
        public void stopAndShare(IStopRecordListener listener) {
            if (listener != null) {
                listener.onRecordEndError(-1, "record module absent");
            }
        }
    };

    boolean isRecording();

    void startRecord(Activity activity, int quality, IStartRecordListener listener);

    void pauseRecord();

    void resumeRecord();

    /**
     * 录完就保存
     */
    void stopAndSave(IStopRecordListener listener);

    /**
     * 录完就分享
     */
    void stopAndShare(IStopRecordListener listener);
}

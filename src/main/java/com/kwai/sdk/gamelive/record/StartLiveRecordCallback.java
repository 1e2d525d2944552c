/*
 * Arya result observer that moves a start-recording result onto the recorder's handler thread as a
 * StartResultRunnable, keeping the starting activity; the message text is dropped.
 */
package com.kwai.sdk.gamelive.record;

import android.app.Activity;

import com.kwai.video.arya.observers.AryaResultObserver;

class StartLiveRecordCallback extends AryaResultObserver {
    final SystemVideoRecord record;
    final Activity activity;

    StartLiveRecordCallback(SystemVideoRecord record, Activity activity){
        this.record = record;
        this.activity = activity;
    }

    @Override
    public void onResult(int result, String message) {
        record.mHandler.post(new StartResultRunnable(this, result));
    }
}

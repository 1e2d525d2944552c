/*
 * Handles the start-recording result on the recorder's handler thread. A nonzero code reports
 * error 104, releases Arya and closes the helper activity; zero asks the system for screen-capture
 * consent through that activity, whose answer returns under REQUEST_CODE_MEDIA_PROJECTION.
 */
package com.kwai.sdk.gamelive.record;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

class StartResultRunnable implements Runnable {

    final StartLiveRecordCallback callback;
    final int resultCode;

    StartResultRunnable(StartLiveRecordCallback callback, int resultCode){
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        if(resultCode != 0 ){
            if(callback.record.mIStartRecordListener != null){
                callback.record.mIStartRecordListener.onRecordError(104, "record exception");
            }
            callback.record.unInit();
            callback.activity.finish();
        } else {
            // Stored on the recorder because onActivityResultFromPermissionRequestActivity treats
            // a null manager as a start with no pending consent, and onGrantRecordPermission uses
            // it.
            callback.record.mProjectionManager = (MediaProjectionManager)callback.activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent captureIntent = callback.record.mProjectionManager.createScreenCaptureIntent();
            callback.activity.startActivityForResult(captureIntent, SystemVideoRecord.REQUEST_CODE_MEDIA_PROJECTION);
        }
    }
}

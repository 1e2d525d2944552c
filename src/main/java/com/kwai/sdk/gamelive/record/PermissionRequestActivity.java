/*
 * Hosts the screen-capture consent flow: on creation it asks the shared recorder to start
 * recording, and every activity result goes back to that recorder, with open and close animations
 * disabled.
 */
package com.kwai.sdk.gamelive.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PermissionRequestActivity extends Activity
{

    private void startScreenRecording()
    {
        SystemVideoRecord.sInstance.startRecordingFromPermissionRequestActivity(this);
    }

    @Override
    public void finish()
    {
        overridePendingTransition(0, 0);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, including the consent answer requested with
        // REQUEST_CODE_MEDIA_PROJECTION, to SystemVideoRecord.sInstance.
        SystemVideoRecord.sInstance.onActivityResultFromPermissionRequestActivity(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        startScreenRecording();
    }

}

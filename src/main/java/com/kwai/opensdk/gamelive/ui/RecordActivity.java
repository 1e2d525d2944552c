/*
 * Blank helper activity that starts the live stream from onCreate. It takes the quality flag,
 * capture file path and topic from intent extras, and the target activity, orientation and
 * listener from LiveUIController. The static weak reference lets dismiss finish the running
 * instance from elsewhere. If starting throws, the listener gets onLiveStartFail and the activity
 * finishes.
 */
package com.kwai.opensdk.gamelive.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.MyGameLiveListenerProxy;

import java.io.File;
import java.lang.ref.WeakReference;

public class RecordActivity extends Activity {

    /**
     * Extra keys read in start; a missing is_hd flag defaults to true.
     */
    public static final String IS_HD = "is_hd";
    public static final String FILE = "file";
    public static final String TOPIC = "topic";
    public static WeakReference<Activity> tempActivity;

    public RecordActivity() {
    }

    /**
     * Does nothing when no instance is running; finish clears the reference.
     */
    public static void dismiss() {
        if (tempActivity != null && tempActivity.get() != null) {
            tempActivity.get().finish();
        }
    }

    /**
     * Ignored when the caller is null or finishing; the bundle should carry the keys above.
     */
    public static void start(Activity activity, Bundle bundle) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, RecordActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        tempActivity = null;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        this.setContentView(view);
        // Stored before starting so dismiss can reach this instance.
        tempActivity = new WeakReference<>(this);
        this.start();
    }

    private void start() {
        // Any exception reports a start failure. This includes the NullPointerException from new
        // File when the file extra is missing.
        try {
            boolean isHd = this.getIntent().getBooleanExtra("is_hd", true);
            String captureFile = this.getIntent().getStringExtra("file");
            String topic = this.getIntent().getStringExtra("topic");
            File file = new File(captureFile);
            // The record frame rate is fixed at 30 before every start.
            GameLive.getInstance().setRecordFps(30);
            GameLive.getInstance().startLive(LiveUIController.getController().getGameActivity(), file, topic, LiveUIController.getController().isLandscape, isHd,
                    ((MyGameLiveListenerProxy) GameLive.getInstance().getLiveListener()).getGameLiveListener());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            GameLive.getInstance().getLiveListener().onLiveStartFail("111", " user cancel ");
            this.finish();
        }

    }
}

/*
 * Gives every ActivityLifeCycleListener callback an empty body, so a subclass overrides only the
 * events it uses. The base methods hold no state and return at once, so an override need not call
 * super.
 */
package com.kwai.common;

import android.app.Activity;
import android.content.Intent;

/**
 * Does nothing for each event; listeners extend it and override what they need.
 */
public class ActivityLifeCycleListenerImpl implements ActivityLifeCycleListener {

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}

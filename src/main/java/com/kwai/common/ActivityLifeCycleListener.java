/*
 * Callbacks for the game activity's lifecycle, its activity results and its permission answers,
 * each handed the activity it concerns; implementers that need only some events can extend
 * ActivityLifeCycleListenerImpl instead.
 */
package com.kwai.common;

import android.app.Activity;
import android.content.Intent;

/**
 * 游戏 Activity 生命周期, forwarded by the game's activity and the lifecycle callbacks.
 */
public interface ActivityLifeCycleListener {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}

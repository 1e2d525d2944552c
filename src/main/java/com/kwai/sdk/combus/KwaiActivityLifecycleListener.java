/*
 * Callback contract for the game activity's lifecycle stages and activity results, plus an adapter
 * whose methods have empty bodies.
 */
package com.kwai.sdk.combus;

import android.app.Activity;
import android.content.Intent;

/**
 * 游戏Activity的生命周期
 */
public interface KwaiActivityLifecycleListener {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * Unlike the lifecycle stages, this callback carries the request code, the result code and the
     * returned intent.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 只需关心部分回调时继承
     */
    class ActivityLifecycleAdapter implements KwaiActivityLifecycleListener {
        /**
         * Every override is a no-op, so a subclass only overrides the stages it needs and all
         * other events are ignored.
         */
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
    }
}

// Stand-in for the WeBank face SDK's screen helper (com.webank.facelight, not served): runs queued
// steps on the main thread after a delay.
package com.webank.facelight.ui.component;

import android.os.Handler;
import android.os.Looper;

public class UiHelper {
    private final ActionHandler handler = new ActionHandler();

    public ActionHandler getHandler() {
        return handler;
    }

    public static class ActionHandler {
        private final Handler main = new Handler(Looper.getMainLooper());

        public void postDelayed(long delayMs, final DynamicWave.Action action) {
            main.postDelayed(action::run, delayMs);
        }
    }
}

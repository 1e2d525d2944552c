/*
 * Static UI helpers for the live SDK: resource strings, toasts on the main thread, the tracked
 * current activity, and checking and requesting the overlay permission. requestOverlays and
 * isFullScreen fall back on getCurrentActivity, so both depend on the lifecycle tracker having
 * seen an activity.
 */
package com.kwai.opensdk.gamelive.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.utils.ResUtil;
import com.kwai.common.utils.Utils;
import com.kwai.opensdk.gamelive.GameLive;

public class UiUtil {
    // the code the setting screens wait for in onActivityResult
    private static final int PERMISSION_OVERLAY_CODE = 10102;

    /**
     * The text of the string resource with this name, "" when there is none.
     */
    public static String getString(Context context, String name) {
        return ResUtil.getStringFromID(context, name);
    }

    /**
     * Shows a short toast, on the main thread whatever thread calls.
     */
    public static void showToast(final String text) {
        // A new main-thread handler posts every time, even from the main thread, so the toast
        // shows later rather than during the call. It uses the GameLive context, not a caller's.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GameLive.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The activity in front, else the last one still open; null when none is tracked.
     */
    public static Activity getCurrentActivity() {
        return ActivityLifeCycleManager.getInstance().getCurrentShowActivity();
    }

    public static boolean canDrawOverlays(Context context) {
        return Utils.canDrawOverlays(context);
    }

    /**
     * Opens the system screen that grants drawing over other apps, when it is not granted yet.
     * True when the screen was opened (the answer comes to onActivityResult), false when nothing
     * has to be asked.
     */
    public static boolean requestOverlays(Context context) {
        // The overlay settings action exists only from M, so below M nothing is opened and the
        // result is false.
        if (canDrawOverlays(context) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // startActivityForResult needs an activity, so a plain context falls back to the current
        // one. With none, the result is false, the same value as when nothing has to be asked.
        Activity activity = context instanceof Activity ? (Activity) context : getCurrentActivity();
        if (activity == null) {
            return false;
        }
        // The "package:" uri opens this app's own entry in the settings screen.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, PERMISSION_OVERLAY_CODE);
        return true;
    }

    /**
     * Whether the game's activity hides the status bar.
     */
    public static boolean isFullScreen() {
        Activity activity = getCurrentActivity();
        // Only FLAG_FULLSCREEN on the window is checked. With no tracked activity the answer is
        // false.
        return activity != null && (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}

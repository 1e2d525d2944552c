// Stand-in for the NetEase NGPush client (com.netease.pushclient.PushManager), which is not served.
// There is no push server here: init succeeds at once and hands out a device id made on this device.
package com.netease.pushclient;

import android.app.Application;
import android.content.Context;

import java.util.UUID;

public class PushManager {

    public interface PushManagerCallback {
        void onInitSuccess();

        void onInitFailed(String reason);
    }

    private static Context context;
    private static String devId;
    private static boolean serviceStarted, sound, vibrate;

    public static void init(Context ctx, PushManagerCallback callback) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (devId == null) devId = UUID.randomUUID().toString().replace("-", "");
        callback.onInitSuccess();
    }

    public static Context getContext() {
        return context;
    }

    public static void startService() {
        serviceStarted = true;
    }

    public static void applicationLifeListen(Application application) {
    }

    public static void enableSound(boolean enable) {
        sound = enable;
    }

    public static void enableVibrate(boolean enable) {
        vibrate = enable;
    }

    public static String getDevId() {
        return devId;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}

/*
 * Runs a one-time background scan of the device's codecs for an encoder that accepts video/avc and
 * is not a platform software codec. It also keeps a saved on/off switch for hardware encoding in
 * private shared preferences. startCheck starts the scan once per process; callers poll isTestOver
 * before trusting getEncodeCompatibilityTestResult, and the switch changes only through
 * setHardwareEncodeEnabled.
 */
package com.kwai.common.internal.compatibility;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * 硬编码兼容性检测: looks once, off the calling thread, for an H.264 hardware encoder on this
 * device. The live API then stores the result as the hardware encode switch.
 */
public class HardwareEncodeCompatibilityTool {

    private static final String PREF_NAME = "kwai_live_hardware_encode";
    private static final String KEY_ENABLED = "hardware_encode_enabled";

    /**
     * Volatile and written after sTestResult, so a thread that sees it true also sees the finished
     * result.
     */
    private static volatile boolean sTestOver;
    private static volatile boolean sTestResult;
    /**
     * Guarded by the class lock in startCheck; any later call, even after the scan ends, starts
     * nothing.
     */
    private static boolean sStarted;

    public static synchronized void startCheck(Context context) {
        if (sStarted) {
            return;
        }
        sStarted = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                sTestResult = hasHardwareAvcEncoder();
                sTestOver = true;
            }
        }, "hw-encode-check").start();
    }

    private static boolean hasHardwareAvcEncoder() {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                // Names with these prefixes are the platform's software codecs, so they do not
                // count as hardware.
                if (!info.isEncoder() || info.getName().startsWith("OMX.google.") || info.getName().startsWith("c2.android.")) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if ("video/avc".equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException e) {
            // A failure while querying codecs counts as no hardware encoder.
            return false;
        }
        return false;
    }

    public static boolean isTestOver() {
        return sTestOver;
    }

    public static boolean getEncodeCompatibilityTestResult() {
        return sTestResult;
    }

    public static boolean isHardwareEncodeEnabled(Context context) {
        // Reads false until a value has been stored.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false);
    }

    public static void setHardwareEncodeEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }
}

/*
 * Produces a stable device identifier and caches it in a static field and in preferences. The
 * lookup order is memory, then the stored preference, then ANDROID_ID (only on API 25 and lower,
 * and only if it passes validation), then a randomly generated id. Stored ids keep the "ANDROID_"
 * prefix, and getDeviceId rewrites it to "MATE_SDK_" on every read.
 */
package com.kwai.opensdk.gamelive.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Pattern;

public final class DeviceIDUtil {

    private static final String TAG = "DeviceIDUtil";

    /**
     * 已知的无效ANDROID_ID
     */
    private static final String INVALID_ANDROID_ID_1 = "9774d56d682e549c";
    private static final String INVALID_ANDROID_ID_2 = "4875c392e78a487f";

    private static final String SDCARD_STORE_DEVICE_ID_DIR =
            Environment.getExternalStorageDirectory() + "/kwaiopensdk/";
    private static final String KWAI_PREFIX = "ANDROID_";
    private static final String SOFT_DID_FORMAT = "ANDROID_%1$s_%2$s";

    private static final Pattern ANDROID_ID_PATTERN =
            Pattern.compile("^[0-9a-fA-F]{16}$");
    /**
     * Process-wide cache; once set, preferences and the system are no longer read.
     */
    private static String deviceId;

    /**
     * The result looks like ANDROID_<16 hex digits>_<serial>. The serial falls back to "NA" when
     * empty.
     */
    private static String generateSoftDeviceId() {
        String serial = Build.SERIAL;
        if (TextUtils.isEmpty(serial)) {
            serial = "NA";
        }
        String did;
        try {
            // randomLong returns a value below 0x6fffffffffffffff. Adding 0x1000000000000000 keeps
            // the sum between 0x1000000000000000 and 0x7ffffffffffffffe, so it stays positive and
            // always prints as exactly 16 hex digits.
            final long range = 0x6fffffffffffffffL;
            did = String.format(SOFT_DID_FORMAT, Long.toHexString(0x1000000000000000L + randomLong(range)), serial);
        } catch (Throwable e) {
            // If random generation throws, the time in hex prefixed with "NA" is used, so an id is
            // still produced.
            did = String.format(SOFT_DID_FORMAT, "NA" + Long.toHexString(System.currentTimeMillis()), serial);
        }
        return did;
    }

    private static long randomLong(long range) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ThreadLocalRandom.current().nextLong(range);
        } else {
            Random random = new Random();
            // Before API 21 the value is scaled from a double in [0,1), so the result is below
            // range - 1.
            return (long) (random.nextDouble() * (range - 1));
        }
    }

    private static String getAndroidIdAsDeviceId(final Context context) {

        // 仅在API 25及以下使用ANDROID_ID
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            if(isLegalAndroidId(id, true)) {
                return KWAI_PREFIX + id;
            }
        }

        return null;
    }


    /**
     * 验证ANDROID_ID是否合法
     */
    private static boolean isLegalAndroidId(String androidId, boolean filterKnownFakeId) {
        if(filterKnownFakeId) {
            // The pattern is anchored with ^ and $, so find() requires the whole string to be
            // exactly 16 hex digits. The true branch also rejects the two listed ids, ignoring
            // case.
            return !TextUtils.isEmpty(androidId)
                    && !INVALID_ANDROID_ID_1.equalsIgnoreCase(androidId)
                    && !INVALID_ANDROID_ID_2.equalsIgnoreCase(androidId)
                    && ANDROID_ID_PATTERN.matcher(androidId).find();
        } else {
            return !TextUtils.isEmpty(androidId)
                    && ANDROID_ID_PATTERN.matcher(androidId).find();
        }
    }

    private static String getRealDeviceId(Context context) {
        if (deviceId != null) {
            return deviceId;
        }

        deviceId = PreferenceUtil.getDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = getAndroidIdAsDeviceId(context);

        if (!TextUtils.isEmpty(deviceId)) {
            // A derived id is stored with a synchronous commit, so later runs reuse it rather than
            // deriving it again.
            PreferenceUtil.saveDeviceId(context, deviceId);
            return deviceId;
        }

        deviceId = generateSoftDeviceId();

        if (!TextUtils.isEmpty(deviceId)) {
            PreferenceUtil.saveDeviceId(context, deviceId);
            return deviceId;
        }
        return deviceId;
    }

    public static String getDeviceId(Context context) {
        String realDeviceId = getRealDeviceId(context);
        // replace changes every occurrence, e.g. "ANDROID_1a2b..._NA" becomes
        // "MATE_SDK_1a2b..._NA".
        return realDeviceId.replace(KWAI_PREFIX, "MATE_SDK_");
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

}

/*
 * Resolves and persists a device identifier, and supplies other device, locale, version and hash
 * helpers. getDeviceId2 tries a cloud-mode id, an in-memory cache, shared preferences, a hidden
 * file under KwaiUtils.sdkDir, another app's content provider, ANDROID_ID and finally a random id.
 * It writes any id found by the later steps back to the file and preferences, so later runs stop
 * at the earlier steps. Static fields hold the cached id, an override id and lazily filled version
 * info shared by all callers. Several getters return placeholders or empty strings until
 * InnerSdk.isAgreePrivacy() is true.
 */
package com.kwai.sdk.combus.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.sdk.InnerSdk;
import com.kwai.sdk.combus.GlobalConfigHelper;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.cloudgame.CloudRunMode;
import com.kwai.sdk.combus.logging.Logger2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Pattern;

public final class DeviceUtil2 {

    private static final Random rand = new Random(System.currentTimeMillis());

    /**
     * Index 0 holds versionName and index 1 holds versionCode as a string; getAppVersionInfo fills
     * it and returns this same array to every caller.
     */
    private static final String[] versionInfo = new String[2];

    /**
     * Set by setCustomDeviceId and returned by getCustomDeviceId unless cloud mode supplies an id;
     * getDeviceId2 never reads it.
     */
    private static String overrideDeviceId = "";

    /**
     * Requires exactly 16 hex digits; the ^ and $ anchors make find() act as a full match, so ids
     * carrying the "ANDROID_" prefix never pass.
     */
    private final static Pattern deviceIdPattern = Pattern.compile("^[0-9a-fA-F]{16}$");

    /**
     * Holds the id resolved by getDeviceId2 for the life of the process; empty means it has not
     * been resolved yet.
     */
    private static String cachedDeviceId = "";

    /**
     * Strict mode also rejects two fixed values; only the ANDROID_ID lookup uses it.
     */
    private static boolean isValidDeviceId(String deviceId, boolean strict) {
        if (strict) {
            // 过滤一些常见的 deviceId
            return !TextUtils.isEmpty(deviceId)
                    && !"9774d56d682e549c".equalsIgnoreCase(deviceId)
                    && !"4875c392e78a487f".equalsIgnoreCase(deviceId)
                    && deviceIdPattern.matcher(deviceId).find();
        }

        return !TextUtils.isEmpty(deviceId) && deviceIdPattern.matcher(deviceId).find();
    }

    /**
     * 依次从 SP、外部存储文件、快手 App、ANDROID_ID 获取 did，都获取不到时随机生成
     * 获取到后保存到文件和 SP 里
     */
    public static String getDeviceId2(Context context) {
        // A cloud-mode id takes precedence over the cache and is never written to storage.
        if (CloudRunMode.isOn() && !TextUtils.isEmpty(CloudRunMode.getDeviceId())) {
            return CloudRunMode.getDeviceId();
        }
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }

        // Without consent this returns "" and leaves the cache empty, so a call made after consent
        // resolves normally.
        if (!InnerSdk.isAgreePrivacy()) {
            return "";
        }

        // A preference hit means the id is already persisted, so nothing is saved again.
        cachedDeviceId = getSpDeviceId(context);
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }

        final String externalStoragePath = KwaiUtils.sdkDir;
        // readDeviceIdFromFile may return null or ""; TextUtils.isEmpty treats both as a miss and
        // falls through.
        cachedDeviceId = readDeviceIdFromFile(externalStoragePath);
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            // 有文件代表已存在did，只不过没有在sp里保存缓存，先将其保存到sp里，下次就可以读取到缓存
            saveDeviceIdToSp(context, cachedDeviceId);
            return cachedDeviceId;
        } else {
            cachedDeviceId = getKwaiDeviceId();
            if (!TextUtils.isEmpty(cachedDeviceId)) {
                // 从快手 App 获取到了did，将其存在文件和sp里方便今后使用
                saveDeviceIdToFile(externalStoragePath, cachedDeviceId);
                saveDeviceIdToSp(context, cachedDeviceId);
                return cachedDeviceId;
            }
        }

        // 文件，SP，还有快手 App 上都获取不到did，使用 ANDROID_ID 或随机生成did
        cachedDeviceId = getAndroidIdDeviceId();
        // A valid ANDROID_ID comes back prefixed, e.g. "ANDROID_0123456789abcdef"; anything else
        // comes back null and falls through to the random id.
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            saveDeviceIdToFile(externalStoragePath, cachedDeviceId);
            saveDeviceIdToSp(context, cachedDeviceId);
            return cachedDeviceId;
        }

        cachedDeviceId = generateFallbackDeviceId();
        // The fallback id always starts with "ANDROID_", so this branch persists it.
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            saveDeviceIdToFile(externalStoragePath, cachedDeviceId);
            saveDeviceIdToSp(context, cachedDeviceId);
            return cachedDeviceId;
        }

        return cachedDeviceId;
    }

    /**
     * Streams the file through MD5 in 4 KB chunks and returns the 16-byte digest, or null when
     * file is null; toHex turns it into a 32-character string.
     */
    public static byte[] md5OfFile(File file) throws NoSuchAlgorithmException, IOException {
        byte[] result = null;
        if (file != null) {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            FileInputStream inputStream = new FileInputStream(file);
            byte[] buffer = new byte[1024 * 4];
            int load;
            while ((load = inputStream.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, load);
            }
            IOUtils.closeQuietly(inputStream);
            result = messageDigest.digest();
        }
        return result;
    }

    public static byte[] md5OfDescriptor(ParcelFileDescriptor descriptor) throws NoSuchAlgorithmException, IOException {
        byte[] result = null;
        if (descriptor != null) {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            FileInputStream inputStream = new FileInputStream(descriptor.getFileDescriptor());
            byte[] buffer = new byte[1024 * 4];
            int load;
            while ((load = inputStream.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, load);
            }
            IOUtils.closeQuietly(inputStream);
            result = messageDigest.digest();
        }
        return result;
    }


    public static byte[] toUtf8Bytes(String data) {
        return data.getBytes(StandardCharsets.UTF_8);
    }


    public static String toHex(byte[] data) {
        String result = null;
        if (data != null) {
            // BigInteger(1, data) reads the bytes as a positive number and %032X left-pads to 32
            // digits, so leading zero bytes survive: a 16-byte digest starting 0x00 0x0f still
            // gives 32 characters beginning "000f".
            result = String.format("%1$032X", new BigInteger(1, data)).toLowerCase();
        }
        return result;
    }

    public static void saveDeviceIdToFile(String externalStoragePath, String deviceId) {
        // Without write permission nothing is written and nothing is logged.
        if (!PermissionUtil.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")) return;

        BufferedWriter writer = null;
        try {
            FileWriter fileWriter;
            File dir = new File(externalStoragePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File didFile = new File(dir, ".deviceid");
            // file not exist
            if (!didFile.exists()) {
                // set writable true
                didFile.setWritable(true);
                didFile.createNewFile();
            }
            // FileWriter opens without append, so any earlier id in the file is replaced.
            fileWriter = new FileWriter(didFile);
            writer = new BufferedWriter(fileWriter);
            writer.write(deviceId);
        } catch (Exception e) {
            Log.e("DeviceUtil", e.toString());
        } finally {
            if (writer != null)
                try {
                    writer.flush();
                    writer.close();
                } catch (Exception e) {
                    Log.e("DeviceUtil", e.toString());
                }
        }
    }

    public static String readDeviceIdFromFile(String externalStoragePath) {
        // Returns "" when read permission is missing and null when the file is absent or reading
        // fails; getDeviceId2 treats both as a miss.
        if (!PermissionUtil.checkPermission("android.permission.READ_EXTERNAL_STORAGE")) return "";

        BufferedReader reader = null;
        try {
            File didFile = new File(externalStoragePath, ".deviceid");
            if (!didFile.exists()) {
                return null;
            }

            StringBuilder deviceId = new StringBuilder();
            FileReader fileReader = new FileReader(didFile);
            reader = new BufferedReader(fileReader);
            String line = reader.readLine();
            // Lines are concatenated without separators until the first empty line or the end of
            // the file.
            while (!TextUtils.isEmpty(line)) {
                deviceId.append(line);
                line = reader.readLine();
            }
            return deviceId.toString();
        } catch (Throwable e) {
            Log.e("DeviceUtil", e.toString());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                Log.e("DeviceUtil", e.toString());
            }
        }
        return null;
    }

    public static void saveDeviceIdToSp(Context context, String deviceId) {
        // Uses the same preference file and key that getSpDeviceId reads.
        SpUtils.saveString(context, "all_in_sdk", "DeviceId", deviceId);
    }

    public static String getSpDeviceId(Context context) {
        return SpUtils.getString2(context, "all_in_sdk", "DeviceId", "");
    }

    private static String generateFallbackDeviceId() {
        String serialNo = Build.SERIAL;
        if (TextUtils.isEmpty(serialNo)) {
            serialNo = "NA";
        }
        String did;
        // The lower bound 0x1000000000000000 already has 16 hex digits, so the random part is
        // always 16 lowercase hex characters, e.g. "ANDROID_1a2b3c4d5e6f7081_NA".
        try {
            // 在 [0x1000000000000000, 0x7fffffffffffffff) 内随机取值
            did = String.format("ANDROID_%1$s_%2$s",
                    Long.toHexString(randomLong(8070450532247928831L) + 1152921504606846976L), serialNo);
        } catch (Throwable e) {
            // If the random path throws, the current time in hex, prefixed with "NA", takes its
            // place.
            String did_val = "NA" + Long.toHexString(System.currentTimeMillis());
            did = String.format("ANDROID_%1$s_%2$s", did_val, serialNo);
        }

        return did;
    }

    private static long randomLong(long max) {
        // ThreadLocalRandom.nextLong(bound) returns a value in [0, max); the older path scales a
        // double in [0, 1) by max - 1, which also stays below max.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ThreadLocalRandom.current().nextLong(max);
        }
        return (long) (new Random().nextDouble() * (max - 1));
    }


    public static String getKwaiDeviceId() {
        // Returns null when the trust check fails or the reported API level is zero or less.
        if (!KwaiUtils.isKuaishouAppTrusted(GlobalData2.getContext())) {
            return null;
        }

        int versionCode = KwaiUtils.getApiLevel(GlobalData2.getContext(), "com.smile.gifmaker");

        if (versionCode <= 0) {
            return null;
        }

        String result = null;
        try {
            Uri uri = Uri.parse("content://com.yxcorp.gifshow.authorization.authProvider/data");
            String[] sqInfo = new String[]{"did"};
            Cursor cursor = GlobalData2.getContext().getContentResolver().query(uri, sqInfo, null, null, null);
            if (cursor != null) {
                try {
                    // Only the first row's "did" column is read; any exception, including a
                    // missing provider, is logged at info level and leaves result null.
                    if (cursor.moveToNext()) {
                        String deviceId = cursor.getString(cursor.getColumnIndex("did"));
                        result = deviceId;
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger2.info("DeviceUtil", "getKwaiShowDeviceId :" + e.getMessage());
        }
        return result;
    }

    public static String getManufacturerModel() {
        if (!InnerSdk.isAgreePrivacy()) {
            // Placeholder strings stand in for the model until consent is given.
            return "NULL(  NULL )";
        }
        return Build.MANUFACTURER + "(" + Build.MODEL + ")";
    }

    public static String getDeviceModel() {
        if (!InnerSdk.isAgreePrivacy()) {
            return "Null";
        }
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSdkVersion() {
        return "1.22.0";
    }

    public static String getLocaleTag() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        // Country is lowercased and joined with a hyphen, e.g. language "en" and country "US" give
        // "en-us"; with no country only the language is returned.
        if (!TextUtils.isEmpty(country)) {
            country = country.toLowerCase();
            return language + "-" + country;
        } else {
            return language;
        }
    }

    public static String getAlternateDeviceId() {
        return DeviceSource.getId();
    }

    private static String getAndroidIdDeviceId() {
        if (!InnerSdk.isAgreePrivacy()) {
            return "";
        }
        String androidId = Settings.Secure.getString(GlobalData2.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // In strict mode the two fixed values are rejected, so only other 16-hex-digit ids are
        // accepted.
        if (isValidDeviceId(androidId, true)) {
            return "ANDROID_" + androidId;
        }

        return null;
    }

    public static String getCustomDeviceId() {
        if (CloudRunMode.isOn() && !TextUtils.isEmpty(CloudRunMode.getDeviceId())) {
            return CloudRunMode.getDeviceId();
        }
        return overrideDeviceId;
    }

    public static void setCustomDeviceId(String deviceId) {
        overrideDeviceId = deviceId;
    }

    public static String md5Hex(String str) {
        if(str == null){
            return null;
        }else {
            try {
                MessageDigest digestStr = MessageDigest.getInstance("MD5");
                digestStr.update(toUtf8Bytes(str));
                // Same formatting as toHex, giving 32 lowercase hex characters; if MD5 is
                // unavailable the input is returned unchanged.
                return String.format("%1$032X", new BigInteger(1, digestStr.digest())).toLowerCase();
            } catch (NoSuchAlgorithmException ignore) {
                //不会抛出这个异常
                return str;
            }
        }
    }

    public static void setOaid(String oaid){
        // The OAID is kept in a different preference file from the device id and IMEI.
        SpUtils.saveString(GlobalData2.getContext(),"all_config_channel","allin_sdk_oaid",oaid);
    }

    public static String getOaid(){
        return SpUtils.getString2(GlobalData2.getContext(),"all_config_channel","allin_sdk_oaid","");
    }

    public static void saveImei(Context context, String imei) {
        SpUtils.saveString(context, "all_in_sdk", "imei", imei);
    }

    public static String getSpImei(Context context) {
        return SpUtils.getString2(context, "all_in_sdk", "imei", "");
    }

    public static String getImei() {
        if (CloudRunMode.isOn() && !TextUtils.isEmpty(CloudRunMode.getDeviceId())) {
            return CloudRunMode.getDeviceId();
        }
        // A stored IMEI is returned before the config, consent and permission checks are made.
        String imei = getSpImei(GlobalData2.getContext());
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        // Until a global config has been cached, no telephony lookup is attempted and the empty
        // stored value is returned.
        if (!GlobalConfigHelper.hasCachedConfig()) {
            return imei;
        }

        if (!InnerSdk.isAgreePrivacy()) {
            return imei;
        }

        if (PermissionUtil.checkPermission("android.permission.READ_PHONE_STATE")) {
            try {
                TelephonyManager tm = (TelephonyManager) GlobalData2.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
            } catch (Throwable e) {
                android.util.Log.d("getIMEIIfNotThenRequest", e.toString());
                imei = "";
            }
        } else {
            imei = "";
        }

        // Only a non-empty IMEI is stored, so a failed lookup is retried on the next call.
        if (!TextUtils.isEmpty(imei)) {
            saveImei(GlobalData2.getContext(), imei);
        }

        return imei;
    }

    public static String[] getAppVersionInfo() {
        // Filled lazily; if the context is null or the lookup throws, entries stay empty and the
        // next call tries again.
        if (TextUtils.isEmpty(versionInfo[0]) || TextUtils.isEmpty(versionInfo[1])) {
            if (GlobalData2.getContext() != null) {
                try {
                    PackageInfo packageInfo = GlobalData2.getContext()
                            .getPackageManager()
                            .getPackageInfo(
                                    GlobalData2.getContext().getPackageName(), 0);
                    versionInfo[0] = packageInfo.versionName;
                    versionInfo[1] = packageInfo.versionCode + "";
                } catch (Exception e) {
                    Logger2.error("DataUtil", e.getMessage());
                }

            }
        }
        return versionInfo;
    }

    /**
     * 请求头里的 oaid、imei 以 Base64 编码传输
     */
    public static String encodeId(String id) {
        // NO_WRAP keeps the Base64 output on one line with no trailing newline, as a header value
        // needs.
        return android.util.Base64.encodeToString(toUtf8Bytes(id), android.util.Base64.NO_WRAP);
    }

    public static String getDeviceId(Context context) {
        return getDeviceId2(context);
    }

    /**
     * 云游戏启动参数带来的全局设备id
     */
    public static String getGid() {
        return CloudRunMode.getGlobalId();
    }

    public static String getDeviceRom() {
        return Build.DISPLAY;
    }

    public static String getCoreVersion() {
        return "1.4.2.189";
    }

}

/*
 * Static helpers for an Android SDK. They resolve and cache the release channel, check whether
 * either of two fixed packages is installed and signed with an expected certificate, and build a
 * view intent aimed at those packages. They also move work onto the main or a background thread,
 * pick storage folders, and read package and process data. The stateful part is the channel:
 * getChannelName, getChannelAppId and getChannelAppName lazily call initChannelInfo, which under
 * lock rebuilds the channel from SpUtils entries keyed by the current version code, or on a
 * version's first run calls loadChannelInfo. loadChannelInfo reconciles the channel embedded in
 * the APK (v2, then v1) with the previous version's cached one and stores the outcome.
 */
package com.kwai.sdk.combus.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.KwaiActivityLifecycleListener;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.channel.ChannelInfo;
import com.kwai.sdk.combus.util.channel.ChannelProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 一些基础工具
 */
public class KwaiUtils {
    /**
     * Resolved channel, kept for the process lifetime. Each getter checks it for null and calls
     * initChannelInfo, which re-checks under lock, so it is built at most once; afterwards it is
     * never null, because every branch of initChannelInfo assigns a non-null value.
     */
    static ChannelInfo channelInfo;
    /**
     * Built once at class load. getPackageDir only uses it when external write permission is
     * granted.
     */
    public final static String sdkDir = Environment.getExternalStorageDirectory() + "/.AllInSdk/";
    /**
     * Current version code as text, filled lazily by initChannelInfo. It is appended to stored
     * keys so each app version keeps its own channel entries. loadChannelInfo reads it, so
     * initChannelInfo must set it first. A failed version lookup gives "0", not empty.
     */
    static String versionCodeText = "";
    /**
     * Channel prefixes, not full names: isKnownChannel uses startsWith, so any channel beginning
     * with one of these counts as known.
     */
    public static final List<String> knownChannels = new ArrayList<>();

    static {
        knownChannels.add("CS_XIAOMI");
        knownChannels.add("NQ_LINK_CYDDZLY_666");
        knownChannels.add("NQ_LINK_MNSJ_666");
    }

    /**
     * Serialises initChannelInfo so concurrent first callers resolve and store the channel only
     * once.
     */
    public static final Object lock = new Object();
    /**
     * When true, readV2ChannelInfo skips the APK and returns a synthetic channel built from the
     * first known prefix.
     */
    private static boolean demoMode = false;

    /**
     * Returns false for a null context or an empty name. A missing package surfaces as
     * NameNotFoundException, which is swallowed so the result is false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }
        return packageInfo != null;
    }

    /**
     * 获取包签名
     *
     * @param pkgName 包名
     */
    public static Signature[] getSignatures(Context context, String pkgName) {
        // An empty or null name returns null before the context is touched. A package that is not
        // installed is logged and also gives null.
        if (pkgName == null || pkgName.length() == 0) {
            return null;
        }

        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            Logger2.d("KwaiUtils", nameNotFoundException.getMessage());
            return null;
        }

        if (pi == null) {
            return null;
        }

        // Uses the legacy GET_SIGNATURES field. Callers treat a null or empty array as failure.
        return pi.signatures;
    }

    /**
     * True as soon as any signature of the package, rendered as a hex char string and lower-cased,
     * equals the single fixed certificate string below. It is false when the package is missing,
     * has no signatures, or none match.
     */
    public static boolean verifySignature(Context context, String packageName) {
        Signature[] signs = getSignatures(context, packageName);
        if (signs == null || signs.length == 0) {
            Logger2.d("KwaiUtils", "Get signature failed");
            return false;
        }

        for (int i = 0; i < signs.length; i++) {
            String currentSignature = signs[i].toCharsString();
            if ("3082024f308201b8a00302010202044e269662300d06092a864886f70d0101050500306b310b300906035504061302434e3110300e060355040813076265696a696e673110300e060355040713076265696a696e6731133011060355040a130a686563616f2e696e666f31133011060355040b130a686563616f2e696e666f310e300c0603550403130563616f68653020170d3131303732303038343833345a180f32303636303432323038343833345a306b310b300906035504061302434e3110300e060355040813076265696a696e673110300e060355040713076265696a696e6731133011060355040a130a686563616f2e696e666f31133011060355040b130a686563616f2e696e666f310e300c0603550403130563616f686530819f300d06092a864886f70d010101050003818d003081890281810093bce2a30779500e3a3160ce5b557f3fa34df50df25ac1ae38c181c8ad94e4709d00afbc532d27ccfd4a92c8f1bd5b19c1f04f37b8230020035e33eb39de2d482ad4c043f251fb08007cb3eac4a348e140a817784195f0fbafc7480c90f76ef966d220abd9c4ab3d246276c98ce6d77a7fcc4f451ae89eb387d9bff521898d970203010001300d06092a864886f70d0101050500038181001ce4eb9f42d76dfc4e0f5da07bc3efae2cf98b47a39790d35407f3aeb6b554cadd65e84c7252046b3ab72b2dfc86f0892e28fee3e6e4e801093e3a4f29bc560762d33839ceb29385583ded64548f245977d61925543dda7ac3d34e8153a88f9846f446ff96d4877ad808280bbd7c43b9bf5feea3dd8d6bd179bc8cf29f949163".equals(currentSignature.toLowerCase())) {
                return true;
            }
        }
        Logger2.d("KwaiUtils", "Signature check failed.");
        return false;
    }

    /**
     * Checks the first package, then the second. It is true if either one is both installed and
     * carries the expected signature, so one trusted package is enough.
     */
    public static boolean isKuaishouAppTrusted(Context context) {
        // 判断是否安装了快手
        if (isPackageInstalled(context, "com.smile.gifmaker") &&
                verifySignature(context, "com.smile.gifmaker")) {
            return true;
        }
        return isPackageInstalled(context, "com.kuaishou.nebula") && verifySignature(context, "com.kuaishou.nebula");
    }

    /**
     * Lazy entry point for the channel name. The first call may read the APK and storage, so it
     * can be slow.
     */
    public static String getChannelName() {
        if (channelInfo == null) {
            initChannelInfo();
        }
        return channelInfo.getChannel();
    }

    /**
     * Called only from initChannelInfo, with versionCodeText already set, when this version has no
     * stored channel yet. It compares the channel embedded in this APK with the one cached by the
     * previous version. Then it stores the winner under the current version suffix and records
     * that version for the next upgrade.
     */
    private static ChannelInfo loadChannelInfo() {
        ChannelInfo newPublishChannelInfo = readV2ChannelInfo();
        if (newPublishChannelInfo == null) {
            newPublishChannelInfo = readV1ChannelInfo();
        }
        Logger2.i("KwaiUtils", " channelInfo : " + newPublishChannelInfo);
        // Marks that the previous version's channel was adopted, which controls whether its
        // endWith value is copied forward.
        boolean saveNewChannel = false;
        ChannelInfo oldPublishChannelInfo = getOldChannelInfo();
        Logger2.i("KwaiUtils", " oldPublishChannelInfo : " + oldPublishChannelInfo);

        // Optional override stored under a separate store by other code; an empty string means
        // none.
        String channel = SpUtils.getString2(GlobalData2.getContext(), "all_config_channel", "pref_release_channel", "");
        Logger2.i("KwaiUtils", " allin channel : " + channel);

        // The override only replaces a prior channel that is the "ks" default or a known prefix.
        // It is then cleared to empty, so it is consumed once.
        if ((oldPublishChannelInfo.getChannel().equals("ks") || isKnownChannel(oldPublishChannelInfo.getChannel())) && !TextUtils.isEmpty(channel)) {
            oldPublishChannelInfo = new ChannelInfo(channel, new HashMap<>());
            SpUtils.saveString(GlobalData2.getContext(), "all_config_channel", "pref_release_channel", "");
        }


        // The cached old channel beats the embedded one in three cases. First, the new one is
        // known but the old is neither known nor "ks". Second, the new one is "DEFAULT". Third,
        // the old one is known (and not "ks") while the new one is not. Example: old "ks", new
        // "FOO" keeps "FOO"; old with a known prefix, new "FOO" keeps the old one.
        if (newPublishChannelInfo != null && newPublishChannelInfo.getChannel() != null) {
            if (isKnownChannel(newPublishChannelInfo.getChannel()) && !(isKnownChannel(oldPublishChannelInfo.getChannel()) || oldPublishChannelInfo.getChannel().equals("ks"))
                    || "DEFAULT".equals(newPublishChannelInfo.getChannel())
                    || ((isKnownChannel(oldPublishChannelInfo.getChannel()) && !isKnownChannel(newPublishChannelInfo.getChannel()) && !oldPublishChannelInfo.getChannel().equals("ks")))) {
                newPublishChannelInfo = oldPublishChannelInfo;
                saveNewChannel = true;
            }
        } else {
            // Nothing embedded and nothing cached (old is the "ks" default): it returns without
            // writing, so the next start repeats this whole resolution.
            if (oldPublishChannelInfo.getChannel().equals("ks")) {
                return oldPublishChannelInfo;
            }
            newPublishChannelInfo = oldPublishChannelInfo;
            saveNewChannel = true;
        }

        // Writing the channel under this version's suffix is what lets initChannelInfo take its
        // fast path on later starts. The version record lets getOldChannelInfo find it after the
        // next upgrade.
        SpUtils.saveStringWithSuffix(GlobalData2.getContext(), "ks_open_sdk_store", "key_publish_market_channel", versionCodeText, newPublishChannelInfo.getPublishChannel());
        SpUtils.saveString(GlobalData2.getContext(), "ks_open_sdk_store", "key_publish_market_channel_version", versionCodeText);
        // endWith is copied forward only when the previous version's info was adopted. Its key
        // suffix combines the version and the last stored endWith marker, matching the lookup in
        // initChannelInfo.
        if (saveNewChannel && !TextUtils.isEmpty(newPublishChannelInfo.getEndWith())) {
            String lastEndWith = SpUtils.getString2(GlobalData2.getContext(), "ks_open_sdk_store", "key_channel_last_end_with", "");
            SpUtils.saveStringWithSuffix(GlobalData2.getContext(), "ks_open_sdk_store", "key_last_channel_source", "_" + versionCodeText + "_" + lastEndWith, newPublishChannelInfo.getEndWith());
            Logger2.i("KwaiUtils", " save endWith : " + newPublishChannelInfo.getEndWith());
        }
        // appid and appname are stored only when non-empty, so a missing value reads back as an
        // absent map entry rather than an empty string.
        if (!TextUtils.isEmpty(newPublishChannelInfo.getConfigInfo().get("appid"))) {
            SpUtils.saveStringWithSuffix(GlobalData2.getContext(), "ks_open_sdk_store", "key_publish_market_channel_appid", versionCodeText, newPublishChannelInfo.getConfigInfo().get("appid"));
        }
        if (!TextUtils.isEmpty(newPublishChannelInfo.getConfigInfo().get("appname"))) {
            SpUtils.saveStringWithSuffix(GlobalData2.getContext(), "ks_open_sdk_store", "key_publish_market_channel_app_name", versionCodeText, newPublishChannelInfo.getConfigInfo().get("appname"));
        }

        return newPublishChannelInfo;
    }

    /**
     * delay is in milliseconds and counts from now, per Handler.postDelayed. The runnable can be
     * cancelled with removeFromMainThread.
     */
    public static void postToMainDelayed(Runnable runnable, long delay) {
        GlobalData2.getMainHandler().postDelayed(runnable, delay);
    }

    /**
     * On the main thread the runnable runs synchronously, before this method returns. From any
     * other thread it is queued and runs later, so callers must not assume its effects are visible
     * on return.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            GlobalData2.getMainHandler().post(runnable);
        }
    }

    /**
     * Same as runOnMainThread; it exists so either name can be used.
     */
    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    /**
     * Removes queued copies of this exact runnable instance. It has no effect on one that already
     * ran synchronously through runOnMainThread.
     */
    public static void removeFromMainThread(Runnable runnable) {
        GlobalData2.getMainHandler().removeCallbacks(runnable);
    }

    /**
     * Divides by 100 in float and prints two decimals with a dot separator regardless of device
     * locale, e.g. 12345 gives "123.45" and 5 gives "0.05".
     */
    public static String formatFenToYuan(long fen) {
        return String.format(Locale.US, "%.2f", fen / 100.00f);
    }

    /**
     * mkdir creates only the last level, which is enough because getPackageDir already created the
     * parent. Its result is ignored.
     */
    public static File getLogDir(Context mContext) {
        File logDir = new File(getPackageDir(mContext), "log");
        if (!logDir.exists()) {
            logDir.mkdir();
        }
        return logDir;
    }

    /**
     * Non-waiting form of runWhenActivityReady.
     */
    public static void runWhenReady(final Runnable task) {
        runWhenActivityReady(task, false);
    }

    /**
     * Falls back to or for null, empty, non-numeric or out-of-range text, e.g. "12" gives 12 while
     * "abc" and "" give or.
     */
    public static int parseIntOr(String intString, int or) {
        if (TextUtils.isEmpty(intString)) {
            return or;
        }
        try {
            return Integer.parseInt(intString);
        } catch (NumberFormatException e) {
            return or;
        }
    }

    public static String getCurrentDate() {
        // A fresh formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        // The result is the device's local date in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * Double-checked lazy init: callers test the field without the lock, and this re-test under
     * the lock stops a second thread from rebuilding it.
     */
    private static void initChannelInfo() {
        synchronized (lock) {
            if (channelInfo != null) {
                return;
            }
            if (TextUtils.isEmpty(versionCodeText)) {
                versionCodeText = "" + getVersionCode();
            }
            // A non-empty entry for this version means an earlier start already resolved the
            // channel. The info is rebuilt from stored values without reading the APK or rewriting
            // anything.
            String publishMarketChannel = SpUtils.getStringWithSuffix(GlobalData2.getContext(), "ks_open_sdk_store", "key_publish_market_channel", versionCodeText, "");
            if (!TextUtils.isEmpty(publishMarketChannel)) {
                String publishMarketAppId = SpUtils.getStringWithSuffix(GlobalData2.getContext(), "ks_open_sdk_store", "key_publish_market_channel_appid", versionCodeText, "");
                String publishMarketAppName = SpUtils.getStringWithSuffix(GlobalData2.getContext(), "ks_open_sdk_store", "key_publish_market_channel_app_name", versionCodeText, "");
                String lastEndWithCache = SpUtils.getString2(GlobalData2.getContext(), "ks_open_sdk_store", "key_channel_last_end_with", "");
                // Builds the same key suffix that loadChannelInfo used when saving endWith, so the
                // value round-trips.
                String endWith = SpUtils.getStringWithSuffix(GlobalData2.getContext(), "ks_open_sdk_store", "key_last_channel_source", "_" + versionCodeText + "_" + lastEndWithCache, "");
                Logger2.i("KwaiUtils", " get endWith  : " + endWith);
                Map<String, String> configInfo = new HashMap<>();
                if (!TextUtils.isEmpty(publishMarketAppId)) {
                    configInfo.put("appid", publishMarketAppId);
                }
                if (!TextUtils.isEmpty(publishMarketAppName)) {
                    configInfo.put("appname", publishMarketAppName);
                }
                channelInfo = new ChannelInfo(publishMarketChannel, configInfo);
                if (!TextUtils.isEmpty(endWith)) {
                    Logger2.i("KwaiUtils", " init channel put endwith :" + endWith);
                    channelInfo.putEndWith(endWith);
                }
                Logger2.i("KwaiUtils", " old channel info");
            } else {
                // First start of this version: full resolution, which also persists the result for
                // the fast path above.
                channelInfo = loadChannelInfo();
            }
        }
    }

    /**
     * Forces channel resolution, then applies the prefix test.
     */
    private static boolean hasKnownChannel() {
        String channel = getChannelName();
        return isKnownChannel(channel);
    }

    /**
     * Both conditions must hold: the app is installed to the data partition, as reported by
     * DeviceSource, and the resolved channel starts with a known prefix.
     */
    public static boolean isChannelValid() {
        boolean bInstalledToDataPartition;
        bInstalledToDataPartition = DeviceSource.isInstalledToDataPartition();

        boolean ret = false;
        if (bInstalledToDataPartition && hasKnownChannel()) {
            ret = true;
        }
        return ret;
    }

    /**
     * Prefix match against each entry; the first hit returns true, e.g. "CS_XIAOMI_SHOP" matches
     * the first entry.
     */
    private static boolean isKnownChannel(String channel) {
        for (String packageName : KwaiUtils.knownChannels) {
            if (channel.startsWith(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 从V1的 单渠单包方式， 读取渠道信息
     *
     * @return ChannelInfo
     */
    private static ChannelInfo readV1ChannelInfo() {
        // Reads the single-channel layout: the channel is the suffix of the first APK entry under
        // the META-INF/kwaiChannel_ prefix, and the entry's lines supply config values.
        Context context = GlobalData2.getContext();
        ChannelInfo channelInfo = null;
        String sourceDir = context.getApplicationContext().getPackageResourcePath();
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/kwaiChannel_")) {
                    String channel = entryName.replace("META-INF/kwaiChannel_", "");
                    Logger2.d("KwaiUtils", " get channel by v1 : " + channel);
                    // Zero size, or -1 when the size is unknown, skips reading and yields an empty
                    // config map.
                    long size = entry.getSize();
                    Map<String, String> configInfo = new HashMap<>();
                    if (size > 0) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(zipFile.getInputStream(entry)));
                        String line;
                        while ((line = br.readLine()) != null) {
                            Logger2.d("KwaiUtils", " v1 file line : " + line);
                            // Only lines with exactly one "=" are kept, e.g. "appid=123" adds
                            // appid→123, while "a=b=c" and a line without "=" are skipped.
                            String[] keyValues = line.split("=");
                            if (keyValues.length == 2) {
                                configInfo.put(keyValues[0], keyValues[1]);
                            }
                        }
                        br.close();
                    }
                    channelInfo = new ChannelInfo(channel, configInfo);
                    Logger2.d("KwaiUtils", " get channel info by v1 : " + channelInfo);
                    // Only the first matching entry is used; any later ones are ignored.
                    break;
                }
            }
        } catch (IOException e) {
            // An I/O failure leaves channelInfo null, so loadChannelInfo treats the APK as
            // carrying no channel.
            System.out.println(e.getMessage());
            e.printStackTrace();
        } finally {
            // Closing in finally releases the APK file handle on both the success and the error
            // path.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return channelInfo;
    }

    /**
     * 从V2的单包多渠道方式读取渠道信息
     *
     * @return ChannelInfo
     */
    private static ChannelInfo readV2ChannelInfo() {
        ChannelInfo newChannelInfo;
        // The demo name starts with the first known prefix, so it counts as a known channel in
        // loadChannelInfo.
        if (demoMode) {
            newChannelInfo = new ChannelInfo(KwaiUtils.knownChannels.get(0) + "_SDKDEMO", new HashMap<>());

        } else {
            Context context = GlobalData2.getContext();
            // May return null; loadChannelInfo then falls back to readV1ChannelInfo.
            newChannelInfo = ChannelProvider.getChannelInfo(context);
            Logger2.d("KwaiUtils", " get channel info by v2 : " + newChannelInfo);
        }
        return newChannelInfo;
    }


    public static void runInBackground(Runnable runnable) {
        // The shared executor is preferred. Without one, each call starts its own thread, so
        // ordering between calls is not guaranteed.
        ExecutorService executor = GlobalData2.getExecutor();
        if (executor != null) {
            executor.execute(runnable);
        } else {
            new Thread(runnable).start();
        }
    }

    public static String getChannelAppId() {
        if (channelInfo == null) {
            initChannelInfo();
        }
        // An absent appid becomes "" so callers never get null.
        String appid = channelInfo.getConfigInfo().get("appid");
        if (appid == null) {
            appid = "";
        }
        return appid;
    }

    /**
     * Returns "" when the package info cannot be read.
     */
    public static String getVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return "";
    }

    public static File getPackageDir(Context context) {
        //如果没有存储权限, 就用应用自己的外部目录
        boolean isReadOnly = !PermissionUtil.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File packageDir;
        if (isReadOnly) {
            packageDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        } else {
            File sdkRootDir = new File(sdkDir);
            if (!sdkRootDir.exists()) {
                sdkRootDir.mkdir();
            }

            packageDir = new File(sdkRootDir, context.getPackageName());
            if (!packageDir.exists()) {
                packageDir.mkdir();
            }
        }
        Logger2.i("KwaiUtils", " packageDir : " + packageDir.getAbsolutePath());
        return packageDir;
    }

    /**
     * Any failure, including a missing context, is logged and yields null. Callers turn that into
     * "" or 0.
     */
    private static PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            String pkName = GlobalData2.getContext().getPackageName();
            pi = GlobalData2.getContext().getPackageManager().getPackageInfo(pkName, 0);
        } catch (Throwable e) {
            Logger2.d("KwaiUtils", "获取PackageInfo 信息错误" + e.getMessage());
        }
        return pi;
    }

    /**
     * If the label is a literal rather than a string resource, labelRes is 0. getString then
     * throws, the exception is caught, and the method returns null.
     */
    public static synchronized String getAppName(Context context) {
        String applicationName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int stringId = packageInfo.applicationInfo.labelRes;
            applicationName = context.getResources().getString(stringId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return applicationName;
    }


    public static Intent buildViewIntent(Context context, String schemeContent) {
        // Only builds an intent when one of the two fixed packages is installed and correctly
        // signed. Otherwise it returns null.
        if (isKuaishouAppTrusted(context)) {
            String scheme = schemeContent;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (apps.size() == 0) {
                return null;
            }
            // Resolver order decides which package wins. The intent is pinned to the first
            // resolved activity belonging to either package.
            for (ResolveInfo resolveInfo : apps) {
                // 只接受快手或快手极速版来处理
                if ("com.smile.gifmaker".equals(resolveInfo.activityInfo.packageName)) {
                    intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    break;
                } else if ("com.kuaishou.nebula".equals(resolveInfo.activityInfo.packageName)) {
                    intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    break;
                }
            }
            // No component means every resolved handler belonged to some other package, so null is
            // returned rather than an open intent.
            if (intent.getComponent() == null) {
                return null;
            }
            return intent;
        } else {
            return null;
        }
    }

    public static PackageInfo getArchivePackageInfo(Context context, String path) {
        // Parses an APK file on disk, without installing it; null means the file could not be
        // parsed.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            return info;
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        // The main process is named after the package, while secondary processes usually add a
        // ":suffix".
        String mainProcessName = context.getPackageName();
        String currentProcessName = getProcessName(context);
        Logger2.i("KwaiUtils", "processName:" + currentProcessName);
        // An unknown process name is treated as the main process.
        return currentProcessName == null || currentProcessName.equals(mainProcessName);
    }

    /**
     * Uses the legacy int versionCode and returns 0 when package info is unavailable.
     */
    public static int getVersionCode() {
        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo != null) {
            return packageInfo.versionCode;
        }
        return 0;
    }

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        // Sources are tried in order, each only if the previous gave an empty name: the API 28+
        // call, /proc, reflection, then the running-process list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        if (TextUtils.isEmpty(processName)) {
            processName = readProcessNameFromFile(pid);
        }
        if (TextUtils.isEmpty(processName)) {
            processName = readProcessNameReflect();
        }
        if (TextUtils.isEmpty(processName)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
                    if (processInfo.pid == pid) {
                        processName = processInfo.processName;
                        if (!TextUtils.isEmpty(processName)) {
                            break;
                        }
                    }
                }
            }
        }
        return processName;
    }

    /**
     * 获取上一个版本缓存的渠道信息
     */
    private static ChannelInfo getOldChannelInfo() {
        // Version recorded by the last loadChannelInfo. If none was recorded it is "", and the
        // lookups below use an empty suffix.
        String lastVersionCode = SpUtils.getString2(GlobalData2.getContext(), "ks_open_sdk_store", "key_publish_market_channel_version", "");
        Logger2.i("KwaiUtils", "lastVersionCode :  " + lastVersionCode);
        String channelCache = SpUtils.getStringWithSuffix(GlobalData2.getContext(), "ks_open_sdk_store", "key_publish_market_channel", lastVersionCode, "");
        String appidCache = SpUtils.getStringWithSuffix(GlobalData2.getContext(), "ks_open_sdk_store", "key_publish_market_channel_appid", lastVersionCode, "");
        String appnameCache = SpUtils.getStringWithSuffix(GlobalData2.getContext(), "ks_open_sdk_store", "key_publish_market_channel_app_name", lastVersionCode, "");
        Map<String, String> configInfo = new HashMap<>();
        if (!TextUtils.isEmpty(appidCache)) {
            configInfo.put("appid", appidCache);
        }
        if (!TextUtils.isEmpty(appnameCache)) {
            configInfo.put("appname", appnameCache);
        }

        ChannelInfo channelInfo;
        // A cached channel carries its appid, appname and endWith values forward from the previous
        // version.
        if (!TextUtils.isEmpty(channelCache)) {
            channelInfo = new ChannelInfo(channelCache, configInfo);
            String lastEndWithCache = SpUtils.getString2(GlobalData2.getContext(), "ks_open_sdk_store", "key_channel_last_end_with", "");
            String endWith = SpUtils.getStringWithSuffix(GlobalData2.getContext(), "ks_open_sdk_store", "key_last_channel_source", "_" + lastVersionCode + "_" + lastEndWithCache, "");
            Logger2.i("KwaiUtils", "getOldPublishChannelInfo endWith :  " + endWith);
            if (!TextUtils.isEmpty(endWith)) {
                Logger2.i("KwaiUtils", "putEndWith :  " + endWith);
                channelInfo.putEndWith(endWith);
            }
        } else {
            // With no cached channel it returns the "ks" placeholder, which loadChannelInfo reads
            // as "no usable prior channel".
            Logger2.i("KwaiUtils", " not find old channel info return default");
            // 找不到渠道。直接按照ks渠道
            channelInfo = new ChannelInfo("ks", new HashMap<>());
        }
        return channelInfo;
    }

    /**
     * Reads integer meta-data from another installed package's manifest. It returns 0 for a null
     * context, an empty name, a missing package or a missing key.
     */
    public static int getApiLevel(Context context, String packageName) {
        int apiLevel = 0;
        if (context == null || TextUtils.isEmpty(packageName)) {
            return apiLevel;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                apiLevel = info.metaData.getInt("authorizationSdkVersionNumber", 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.d("KwaiUtils", "get kwai api level failed, " + e);
        }

        return apiLevel;
    }

    public static String getChannelAppName() {
        if (channelInfo == null) {
            initChannelInfo();
        }
        // An absent appname becomes "" so callers never get null.
        String appName = channelInfo.getConfigInfo().get("appname");
        if (appName == null) {
            appName = "";
        }
        return appName;
    }

    /**
     * 获取当前运营商
     *
     * @param context 上下文
     * @return 运营商类型(1, 2, 3; 无法识别时为 0)
     */
    public static int getOperatorType(Context context) {
        // Compares the SIM operator code against three fixed lists and returns 1, 2 or 3. It
        // returns 0 when there is no telephony service, no SIM operator, or a code outside the
        // lists.
        Object telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager instanceof TelephonyManager) {
            TelephonyManager telephonyManager1 = (TelephonyManager) telephonyManager;
            String imsi = telephonyManager1.getSimOperator();
            if (TextUtils.isEmpty(imsi)) {
                return 0;
            }
            if (imsi != null) {
                if (imsi.equals("46000") || imsi.equals("46002") || imsi.equals("46004") || imsi.equals("46007")) {
                    return 1;
                } else if (imsi.equals("46001") || imsi.equals("46006") || imsi.equals("46009")) {
                    return 2;
                } else if (imsi.equals("46003") || imsi.equals("46005") || imsi.equals("46011")) {
                    return 3;
                }
            }
        }
        return 0;
    }

    private static String readProcessNameFromFile(int pid) {
        String processName = null;
        // /proc/<pid>/cmdline holds NUL-separated arguments. trim strips the trailing NUL
        // characters because they sort below space. Any failure is logged and gives null.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                line = line.trim();
            }
            processName = line;
        } catch (Exception e) {
            Logger2.d("KwaiUtils", "getCurrentProcessNameByFile:" + e.getMessage());
        }
        return processName;
    }

    private static String readProcessNameReflect() {
        String processName = null;
        try {
            // Calls the static ActivityThread.currentProcessName by reflection. Any failure,
            // including blocked access, is caught and gives null.
            Class<?> c = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method getProcessName = c.getDeclaredMethod("currentProcessName");
            getProcessName.setAccessible(true);
            Object object = getProcessName.invoke(null);
            if (object instanceof String) {
                processName = (String) object;
            }
        } catch (Throwable e) {
            Logger2.w("KwaiUtils", "cannot get process reflect activityThread");
        }
        return processName;
    }

    /**
     * Runs the check on the main thread. If isActivityAllowed accepts the current foreground
     * activity, the task waits for the next onResume. Otherwise it runs at once.
     */
    public static void runWhenActivityReady(final Runnable task, final boolean alwaysWait) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity currentForegroundActivity = ActivityLifecycleManager.getInstance().getCurrentActivity();
                Logger2.d("KwaiUtils", " executeUiAttachActivity currentForegroundActivity :" + currentForegroundActivity);
                if (GlobalData2.isActivityAllowed(currentForegroundActivity)) {
                    Logger2.d("KwaiUtils", " attachNotRightActivity");
                    // One-shot listener: on the next resume it runs the check again through
                    // runWhenReady, so the task can be deferred more than once.
                    ActivityLifecycleManager.getInstance().addLifecycleListener(new KwaiActivityLifecycleListener.ActivityLifecycleAdapter() {
                        @Override
                        public void onResume(Activity activity) {
                            super.onResume(activity);
                            runWhenReady(task);
                            // Removal follows the nested call. Because onResume runs on the main
                            // thread, runWhenReady executes synchronously and may register a new
                            // listener first; this one is then dropped so it fires only once.
                            ActivityLifecycleManager.getInstance().removeLifecycleListener(this);
                        }
                    });
                    return;
                }
                task.run();
            }
        });
    }

    /**
     * Null and empty maps are treated the same.
     */
    public static <K, V> boolean isEmptyMap(Map<K, V> map) {
        return map == null || map.isEmpty();
    }

}

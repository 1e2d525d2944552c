/*
 * Gathers a fixed set of device attributes into a shared concurrent map, passing almost every
 * value through CommonUtils2.encode, and signals completion through a CountDownLatch. Many keys
 * first take their value from a JSON string returned by the native engine proxy and fall back to
 * Java-side getters on Defaults or DeviceInfo when that value is empty; the rest come straight
 * from DeviceInfo, Defaults, DateUtils2 or further engine calls. A persisted run counter from the
 * DeviceInfo store is read, embedded in a composite JSON entry, and written back incremented. The
 * latch is counted down in a finally block, so a waiting caller is released whether collection
 * succeeds or throws.
 */
package com.kuaishou.dfp.detect;

import android.text.TextUtils;
import android.util.Base64;

import com.kuaishou.dfp.envdetect.EnvChecker;
import com.kuaishou.dfp.envdetect.Proxy.EngineProxy;
import com.kuaishou.dfp.util.CommonUtils2;
import com.kuaishou.dfp.util.DateUtils2;
import com.kuaishou.dfp.util.Digest;
import com.kuaishou.dfp.util.Logger2;
import com.kuaishou.dfp.util.RequestOptions;
import com.kuaishou.dfp.util.task.CollectTask;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task that fills the caller-supplied infoMap in a single collectDeviceInfo call and reports back
 * only through that map, the latch and the optional options object.
 */
public class DeviceInfoCollector extends CollectTask {
    public final DeviceInfo deviceInfo;
    /**
     * Shared with the caller, who reads it after the latch opens. Values are encoded strings,
     * except that k110 (empty seed), k93 and k90 (on failure) hold raw marker strings.
     */
    public final ConcurrentHashMap<String, String> infoMap;
    /**
     * Combined with CommonUtils2.isInitialized to decide whether k83 gets the first-run marker.
     */
    public final boolean firstRun;
    /**
     * May be null; it is used only to record collectCost.
     */
    public final RequestOptions options;
    /**
     * Counted down once per collectDeviceInfo call, from the finally block.
     */
    public final CountDownLatch latch;

    public DeviceInfoCollector(DeviceInfo deviceInfo, ConcurrentHashMap<String, String> infoMap, boolean firstRun, RequestOptions requestOptions, CountDownLatch latch) {
        this.deviceInfo = deviceInfo;
        this.infoMap = infoMap;
        this.firstRun = firstRun;
        options = requestOptions;
        this.latch = latch;
    }

    @Override
    public void collectDeviceInfo() {
        // Start time for both collectCost and the final debug log.
        long currentTimeMillis = System.currentTimeMillis();
        try {
            // An empty or unparsable engine result leaves nativeInfo null. It is then replaced by
            // an empty object, so each optString below returns "" and the fallback getter supplies
            // the value.
            String nativeJson = EngineProxy.getInstance(DeviceInfo.getContext(deviceInfo)).bqp();
            JSONObject nativeInfo = null;
            if (!TextUtils.isEmpty(nativeJson)) {
                try {
                    nativeInfo = new JSONObject(nativeJson.trim());
                } catch (JSONException e) {
                    Logger2.logError(e);
                }
            }
            if (nativeInfo == null) {
                nativeInfo = new JSONObject();
            }
            // Values reported by the native engine win; empty ones fall back to the Java-side collection.
            String nativeK23 = nativeInfo.optString("k23", "");
            if (TextUtils.isEmpty(nativeK23)) {
                nativeK23 = Defaults.getK23();
            }
            infoMap.put("k23", CommonUtils2.encode(nativeK23));
            String nativeK19 = nativeInfo.optString("k19", "");
            if (TextUtils.isEmpty(nativeK19)) {
                nativeK19 = Defaults.getK19();
            }
            infoMap.put("k19", CommonUtils2.encode(nativeK19));
            String nativeK8 = nativeInfo.optString("k8", "");
            if (TextUtils.isEmpty(nativeK8)) {
                nativeK8 = Defaults.getK8();
            }
            infoMap.put("k8", CommonUtils2.encode(nativeK8));
            String nativeK16 = nativeInfo.optString("k16", "");
            if (TextUtils.isEmpty(nativeK16)) {
                nativeK16 = Defaults.getK16();
            }
            infoMap.put("k16", CommonUtils2.encode(nativeK16));
            String nativeK27 = nativeInfo.optString("k27", "");
            if (TextUtils.isEmpty(nativeK27)) {
                nativeK27 = Defaults.getK27();
            }
            infoMap.put("k27", CommonUtils2.encode(nativeK27));
            String nativeK28 = nativeInfo.optString("k28", "");
            if (TextUtils.isEmpty(nativeK28)) {
                nativeK28 = Defaults.getK28();
            }
            infoMap.put("k28", CommonUtils2.encode(nativeK28));
            String nativeK52 = nativeInfo.optString("k52", "");
            if (TextUtils.isEmpty(nativeK52)) {
                nativeK52 = Defaults.getK52();
            }
            infoMap.put("k52", CommonUtils2.encode(nativeK52));
            String nativeK40 = nativeInfo.optString("k40", "");
            if (TextUtils.isEmpty(nativeK40)) {
                nativeK40 = Defaults.getK40();
            }
            infoMap.put("k40", CommonUtils2.encode(nativeK40));
            String nativeK37 = nativeInfo.optString("k37", "");
            if (TextUtils.isEmpty(nativeK37)) {
                nativeK37 = Defaults.getK37();
            }
            infoMap.put("k37", CommonUtils2.encode(nativeK37));
            String nativeK44 = nativeInfo.optString("k44", "");
            if (TextUtils.isEmpty(nativeK44)) {
                nativeK44 = Defaults.getK44();
            }
            infoMap.put("k44", CommonUtils2.encode(nativeK44));
            String nativeK61 = nativeInfo.optString("k61", "");
            if (TextUtils.isEmpty(nativeK61)) {
                nativeK61 = Defaults.getK61();
            }
            infoMap.put("k61", CommonUtils2.encode(nativeK61));
            String nativeK58 = nativeInfo.optString("k58", "");
            if (TextUtils.isEmpty(nativeK58)) {
                nativeK58 = Defaults.getK58();
            }
            infoMap.put("k58", CommonUtils2.encode(nativeK58));
            String nativeK63 = nativeInfo.optString("k63", "");
            if (TextUtils.isEmpty(nativeK63)) {
                nativeK63 = Defaults.getK63();
            }
            infoMap.put("k63", CommonUtils2.encode(nativeK63));
            String nativeK30 = nativeInfo.optString("k30", "");
            if (TextUtils.isEmpty(nativeK30)) {
                nativeK30 = Defaults.getK30();
            }
            infoMap.put("k30", CommonUtils2.encode(nativeK30));
            String nativeK47 = nativeInfo.optString("k47", "");
            if (TextUtils.isEmpty(nativeK47)) {
                nativeK47 = Defaults.getK47();
            }
            infoMap.put("k47", CommonUtils2.encode(nativeK47));
            // k87 has no fallback: an empty native value is stored as an encoded empty string.
            String soundId = nativeInfo.optString("k87", "");
            Logger2.logDebug("Sound Id " + soundId);
            infoMap.put("k87", CommonUtils2.encode(soundId));
            infoMap.put("k42", CommonUtils2.encode(deviceInfo.getK42()));
            infoMap.put("k1", CommonUtils2.encode(Defaults.getK1()));
            infoMap.put("k60", CommonUtils2.encode(Defaults.getK60()));
            String bluetooth = nativeInfo.optString("k55", "");
            Logger2.logDebug("BlueToothN :" + bluetooth);
            // A native value starting with "KWE" is treated like an empty one and replaced by the
            // Java-side bluetooth lookup. "KWE" is the prefix of the marker strings used elsewhere
            // in this method.
            if (TextUtils.isEmpty(bluetooth) || bluetooth.startsWith("KWE")) {
                bluetooth = DeviceInfo.getBluetooth(DeviceInfo.getContext(deviceInfo));
            }
            Logger2.logDebug("BlueTooth :" + bluetooth);
            infoMap.put("k55", CommonUtils2.encode(bluetooth));
            infoMap.put("k56", CommonUtils2.encode(Defaults.getK56()));
            infoMap.put("k59", CommonUtils2.encode(DeviceInfo.getK59(DeviceInfo.getContext(deviceInfo), false)));
            String nativeSerial = nativeInfo.optString("k64", "");
            Logger2.logInfo("serial native :" + nativeSerial);
            // The native serial is not used directly; Defaults.getSerial receives it along with
            // the context and produces the stored value.
            String serial = Defaults.getSerial(DeviceInfo.getContext(deviceInfo), nativeSerial);
            infoMap.put("k64", CommonUtils2.encode(serial));
            String k82Value = DeviceInfo.getK82(DeviceInfo.getContext(deviceInfo));
            infoMap.put("k82", CommonUtils2.encode(k82Value));
            // k9 is the hash of the same raw value stored in k82, so both entries derive from one
            // lookup.
            infoMap.put("k9", CommonUtils2.encode(Digest.hash(k82Value)));
            infoMap.put("k65", CommonUtils2.encode(DeviceInfo.getK65(deviceInfo)));
            infoMap.put("k66", CommonUtils2.encode(DeviceInfo.getK66(DeviceInfo.getContext(deviceInfo))));
            infoMap.put("k67", CommonUtils2.encode(Defaults.getK67(DeviceInfo.getContext(deviceInfo))));
            infoMap.put("k68", CommonUtils2.encode(DeviceInfo.getK68(DeviceInfo.getContext(deviceInfo))));
            infoMap.put("k69", CommonUtils2.encode(Defaults.getK69(DeviceInfo.getContext(deviceInfo))));
            infoMap.put("k70", CommonUtils2.encode(""));
            infoMap.put("k71", CommonUtils2.encode("KWE_NPN"));
            infoMap.put("k72", CommonUtils2.encode(Defaults.getK72(DeviceInfo.getContext(deviceInfo))));
            infoMap.put("k73", CommonUtils2.encode(DeviceInfo.getK73(DeviceInfo.getContext(deviceInfo), DeviceInfo.getStore(deviceInfo))));
            infoMap.put("k74", CommonUtils2.encode(DeviceInfo.getK74(DeviceInfo.getContext(deviceInfo), DeviceInfo.getStore(deviceInfo))));
            infoMap.put("k76", CommonUtils2.encode(DeviceInfo.getK76(deviceInfo)));
            infoMap.put("k77", CommonUtils2.encode(DeviceInfo.getK77(DeviceInfo.getContext(deviceInfo))));
            infoMap.put("k78", CommonUtils2.encode(Defaults.getK78(DeviceInfo.getContext(deviceInfo))));
            // The "KWE_FIRST" marker is used only when firstRun is true and the context is not yet
            // initialized. In every other case the value comes from DeviceInfo.getK83.
            if (firstRun && !CommonUtils2.isInitialized(DeviceInfo.getContext(deviceInfo))) {
                infoMap.put("k83", CommonUtils2.encode("KWE_FIRST"));
            } else {
                infoMap.put("k83", CommonUtils2.encode(DeviceInfo.getK83(DeviceInfo.getContext(deviceInfo))));
            }
            infoMap.put("k85", CommonUtils2.encode(DeviceInfo.getK85(DeviceInfo.getContext(deviceInfo))));
            String k86Value = DeviceInfo.getK86(DeviceInfo.getContext(deviceInfo));
            infoMap.put("k86", CommonUtils2.encode(k86Value));
            // Kept in a local because it feeds both k89 and field "4" of the k93 object.
            String crtt = EngineProxy.getInstance(DeviceInfo.getContext(deviceInfo)).crtt();
            infoMap.put("k89", CommonUtils2.encode(DeviceInfo.getK89(crtt)));
            infoMap.put("k94", CommonUtils2.encode(DateUtils2.getK94(DeviceInfo.getContext(deviceInfo))));
            String gRdi = EngineProxy.getInstance(DeviceInfo.getContext(deviceInfo)).gRdi();
            infoMap.put("k105", CommonUtils2.encode(gRdi));
            infoMap.put("k106", CommonUtils2.encode("KWE_NPN"));
            String lpss = EngineProxy.getInstance(DeviceInfo.getContext(deviceInfo)).lpss();
            // putIfAbsent leaves an existing k109 in the map untouched, for example when the map
            // is reused across runs. Otherwise an empty engine result is stored as an encoded "".
            if (TextUtils.isEmpty(lpss)) {
                infoMap.putIfAbsent("k109", CommonUtils2.encode(""));
            } else {
                infoMap.putIfAbsent("k109", CommonUtils2.encode(lpss));
            }
            String keeperSeed = EngineProxy.getInstance(DeviceInfo.getContext(deviceInfo)).getKeeperSeed();
            // For k110 the empty case stores the marker unencoded. A non-empty seed goes through
            // encodeWithDefault with the same marker.
            if (TextUtils.isEmpty(keeperSeed)) {
                infoMap.putIfAbsent("k110", "KWE_OTHER");
            } else {
                infoMap.putIfAbsent("k110", CommonUtils2.encodeWithDefault(keeperSeed, "KWE_OTHER"));
            }
            // Run counter from the store. A value of Long.MAX_VALUE is reset to 0 so that p + 1
            // below cannot wrap negative: a stored 9223372036854775807 is reported as 0 and
            // written back as 1.
            long p = DeviceInfo.getStore(deviceInfo).getCount();
            if (p >= Long.MAX_VALUE) {
                p = 0;
            }
            // The inner try isolates k93. Any failure while building it, such as crtt not being
            // valid JSON, stores the raw "KWE_PE" marker and collection continues; the counter is
            // still incremented afterwards.
            try {
                boolean q = DeviceInfo.getStore(deviceInfo).getFlag();
                JSONObject extra = new JSONObject();
                // Fields "0" to "2" and "8" are stored as plain values, while "11" to "15" are
                // each encoded. The whole object is then encoded once more into k93.
                extra.put("0", DeviceInfo.getReportHead(deviceInfo));
                extra.put("1", Long.toString(p));
                extra.put("2", Boolean.toString(q));
                // Field "4" is present only when crtt is non-empty; if crtt lacks key "1", the
                // field becomes "KWE_N".
                if (!TextUtils.isEmpty(crtt)) {
                    JSONObject crttJson = new JSONObject(crtt);
                    extra.put("4", crttJson.optString("1", "KWE_N"));
                }
                extra.put("8", DfpController.status);
                IdStorage idStorage = new IdStorage(DeviceInfo.getContext(deviceInfo));
                extra.put("11", CommonUtils2.encode(idStorage.getStoredId()));
                extra.put("12", CommonUtils2.encode(DateUtils2.getSystemValue()));
                extra.put("13", CommonUtils2.encode(Integer.toString(DeviceInfo.getContext(deviceInfo).getApplicationInfo().targetSdkVersion)));
                extra.put("14", CommonUtils2.encode(Long.toString(idStorage.getStoredTime())));
                extra.put("15", CommonUtils2.encode(Boolean.toString(CommonUtils2.hasPermissions(DeviceInfo.getContext(deviceInfo), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}))));
                infoMap.put("k93", CommonUtils2.encode(extra.toString()));
            } catch (Throwable th) {
                infoMap.put("k93", "KWE_PE");
            }
            // The counter is written after k93 is built, so the report carries the count from
            // before this run: a store holding 0 reports "0" and is left holding 1.
            DeviceInfo.getStore(deviceInfo).setCount(p + 1);
            infoMap.put("k95", CommonUtils2.encode(EnvChecker.getResult(DeviceInfo.getContext(deviceInfo))));
            // Declared outside the try so joinEntries can still see it. If getEntries throws,
            // entries stays null and is passed to joinEntries as null.
            TreeMap<String, String> entries = null;
            try {
                entries = CommonUtils2.getEntries(false);
                StringBuffer stringBuffer = new StringBuffer();
                // Pairs with an empty key or value are skipped, and each remaining pair becomes
                // key#value; in the TreeMap's sorted key order. For example, {a=1, b=""} yields
                // "a#1;", and a null or empty map yields an encoded empty string.
                if (entries != null && entries.size() > 0) {
                    for (Map.Entry<String, String> entry : entries.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            stringBuffer.append(key);
                            stringBuffer.append("#");
                            stringBuffer.append(value);
                            stringBuffer.append(";");
                        }
                    }
                }
                infoMap.put("k90", CommonUtils2.encode(stringBuffer.toString()));
            } catch (Throwable th) {
                infoMap.put("k90", "KWE_PE");
            }
            // This timestamp is taken after the entries loop, unlike the start time.
            infoMap.put("k92", CommonUtils2.encode(Long.toString(System.currentTimeMillis())));
            String entriesText = CommonUtils2.joinEntries(entries);
            infoMap.put("k91", CommonUtils2.encode(entriesText));
            infoMap.put("k100", CommonUtils2.encode("KWE_N"));
            // The Base64 literal is decoded with flags 0 into bytes, turned into text with the
            // platform default charset, and then handed to DateUtils2.resolve.
            String decoded = new String(Base64.decode("Y2F0IC9wcm9jL3N5cy9rZXJuZWwvcmFuZG9tL2Jvb3RfaWQ=", 0));
            infoMap.put("k102", CommonUtils2.encode(DateUtils2.resolve(decoded)));
            // Set only when the whole try body completes. An exception earlier leaves collectCost
            // unchanged.
            if (options != null) {
                options.collectCost = System.currentTimeMillis() - currentTimeMillis;
            }
        } catch (Throwable t) {
            // Any throwable ends collection at that point. Keys already put stay in the map, so
            // the caller can see a partially filled map.
            Logger2.logError(t);
        } finally {
            // Counting down in finally means a thread awaiting the latch is released even after a
            // failure.
            latch.countDown();
        }
        // This runs after the latch is released, so a waiting thread may continue before this log
        // is written.
        Logger2.logDebug("ttt2 " + (System.currentTimeMillis() - currentTimeMillis));
    }
}

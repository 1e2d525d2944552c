/*
 * Fills a shared concurrent map with extra device fields, keyed by k-numbers, as one collection
 * task that shares that map and a latch with other tasks. It first asks the engine proxy for a
 * JSON string and parses it into bzj. An empty string or invalid JSON leaves bzj as an empty
 * object. For each key it then prefers the engine's value and falls back to a local DeviceInfo or
 * Defaults value. Guarded keys keep a value stored earlier, while the rest are overwritten with
 * put. Success sets DeviceInfo.extraInfoState to 2 and any throwable sets it to 1, and the latch
 * is always released.
 */
package com.kuaishou.dfp.detect;

import android.text.TextUtils;

import com.kuaishou.dfp.KDfp;
import com.kuaishou.dfp.util.CommonUtils2;
import com.kuaishou.dfp.util.Logger2;
import com.kuaishou.dfp.util.RequestOptions;
import com.kuaishou.dfp.util.task.CollectTask;
import com.kuaishou.dfp.envdetect.Proxy.EngineProxy;
import com.kuaishou.romid.inlet.OaidHelper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceExtraTask extends CollectTask {

    /**
     * Source of the Android context and store used by the static DeviceInfo getters throughout
     * execute.
     */
    public final DeviceInfo collector;
    /**
     * Counted down exactly once per execute, in the finally block, so a waiting thread is released
     * even after a failure.
     */
    public final CountDownLatch latch;
    /**
     * Map from key names to normalized string values, shared with other tasks, so some keys may
     * already be present when this task runs.
     */
    public final ConcurrentHashMap values;
    /**
     * Optional timing holder; when it is null, no duration is recorded.
     */
    public final RequestOptions timing;


    public DeviceExtraTask(DeviceInfo collector, ConcurrentHashMap values, RequestOptions timing, CountDownLatch latch) {
        this.collector = collector;
        this.values = values;
        this.timing = timing;
        this.latch = latch;
    }

    @Override
    public void execute() {
        long startTime = System.currentTimeMillis();
        try {
            // The engine string may be null or empty, in which case parsing is skipped; otherwise
            // it is trimmed before parsing.
            String biz = EngineProxy.getInstance(DeviceInfo.getContext(collector)).bqp();
            JSONObject bizJson = null;
            if (!TextUtils.isEmpty(biz)) {
                try {
                    bizJson = new JSONObject(biz.trim());
                } catch (JSONException e) {
                    Logger2.error(e);
                }
            }
            // Guarantees bzj is non-null, so every later optString call works without null checks
            // and falls back to defaults when parsing failed.
            if (bizJson == null) {
                bizJson = new JSONObject();
            }

            JSONObject bzj = bizJson;
            // The argument is evaluated before putIfAbsent runs, so getK66 is called even when k66
            // already exists; only the first stored value survives.
            values.putIfAbsent("k66", CommonUtils2.normalize(DeviceInfo.getK66(DeviceInfo.getContext(collector))));

            // The containsKey check avoids an engine call when the key exists; k105 and k106 are
            // filled together, with k106 always set to the normalized empty string.
            if (!values.containsKey("k105")) {
                String rainbowId = EngineProxy.getInstance(DeviceInfo.getContext(collector)).gRdi();
                values.putIfAbsent("k105", CommonUtils2.normalize(rainbowId));
                values.putIfAbsent("k106", CommonUtils2.normalize(""));
            }

            if (!values.containsKey("k64")) {
                String serialNo = bzj.optString("k64", "");
                Logger2.debug("serialN :" + serialNo);
                // The engine's serial value, possibly empty, is handed to Defaults.getK64, and
                // whatever that returns is what gets stored.
                serialNo = Defaults.getK64(DeviceInfo.getContext(collector), serialNo);
                values.putIfAbsent("k64", CommonUtils2.normalize(serialNo));
            }

            if (!values.containsKey("k109")) {
                String lpss = EngineProxy.getInstance(DeviceInfo.getContext(collector)).lpss();
                // TextUtils.isEmpty also catches null, so a null from lpss is stored as the
                // normalized empty string rather than passed on.
                if (TextUtils.isEmpty(lpss)) {
                    values.putIfAbsent("k109", CommonUtils2.normalize(""));
                } else {
                    values.putIfAbsent("k109", CommonUtils2.normalize(lpss));
                }
            }


            String seed = EngineProxy.getInstance(DeviceInfo.getContext(collector)).getKeeperSeed();
            if (TextUtils.isEmpty(seed)) {
                // This placeholder is stored raw, without normalize, while a non-empty seed goes
                // through normalizeOr with the same fallback.
                values.putIfAbsent("k110", "KWE_OTHER");
            } else {
                values.putIfAbsent("k110", CommonUtils2.normalizeOr(seed, "KWE_OTHER"));
            }

            values.putIfAbsent("k68", CommonUtils2.normalize(DeviceInfo.getK68(DeviceInfo.getContext(collector))));


            if (!values.containsKey("k55")) {
                String name = bzj.optString("k55", "");
                Logger2.debug("BlueToothN :" + name);
                // fall back to the local value when the engine has none
                if (TextUtils.isEmpty(name) || name.startsWith("KWE")) {
                    name = DeviceInfo.getK55(DeviceInfo.getContext(collector));
                }
                Logger2.debug("BlueTooth :" + name);
                values.putIfAbsent("k55", CommonUtils2.normalize(name));
            }

            values.putIfAbsent("k85", CommonUtils2.normalize(DeviceInfo.getK85(DeviceInfo.getContext(collector))));

            values.putIfAbsent("k74", CommonUtils2.normalize(DeviceInfo.getK74(DeviceInfo.getContext(collector),
                    DeviceInfo.getStore(collector))));

            // From here on, each engine key is always overwritten with put; for example, if bzj
            // has no k23, Defaults.getK23() is stored in its place.
            String sound = bzj.optString("k23", "");
            if (TextUtils.isEmpty(sound)) {
                sound = Defaults.getK23();
            }
            values.put("k23", CommonUtils2.normalize(sound));

            String dpi = bzj.optString("k19", "");
            if (TextUtils.isEmpty(dpi)) {
                dpi = Defaults.getK19();
            }
            values.put("k19", CommonUtils2.normalize(dpi));

            String batteryCounts = bzj.optString("k8", "");
            if (TextUtils.isEmpty(batteryCounts)) {
                batteryCounts = Defaults.getK8();
            }
            values.put("k8", CommonUtils2.normalize(batteryCounts));

            String cpuType = bzj.optString("k16", "");
            if (TextUtils.isEmpty(cpuType)) {
                cpuType = Defaults.getK16();
            }
            values.put("k16", CommonUtils2.normalize(cpuType));

            String environment = bzj.optString("k27", "");
            if (TextUtils.isEmpty(environment)) {
                environment = Defaults.getK27();
            }
            values.put("k27", CommonUtils2.normalize(environment));

            String httpAgentS = bzj.optString("k28", "");
            if (TextUtils.isEmpty(httpAgentS)) {
                httpAgentS = Defaults.getK28();
            }
            values.put("k28", CommonUtils2.normalize(httpAgentS));

            String density = bzj.optString("k52", "");
            if (TextUtils.isEmpty(density)) {
                density = Defaults.getK52();
            }
            values.put("k52", CommonUtils2.normalize(density));

            String soSucc = bzj.optString("k40", "");
            if (TextUtils.isEmpty(soSucc)) {
                soSucc = Defaults.getK40();
            }
            values.put("k40", CommonUtils2.normalize(soSucc));

            String joinTimeStamp = bzj.optString("k37", "");
            if (TextUtils.isEmpty(joinTimeStamp)) {
                joinTimeStamp = Defaults.getK37();
            }
            values.put("k37", CommonUtils2.normalize(joinTimeStamp));

            String batteryCount = bzj.optString("k44", "");
            if (TextUtils.isEmpty(batteryCount)) {
                batteryCount = Defaults.getK44();
            }
            values.put("k44", CommonUtils2.normalize(batteryCount));

            String deviceName = bzj.optString("k61", "");
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = Defaults.getK61();
            }
            values.put("k61", CommonUtils2.normalize(deviceName));

            String romCapacity = bzj.optString("k58", "");
            if (TextUtils.isEmpty(romCapacity)) {
                romCapacity = Defaults.getK58();
            }
            values.put("k58", CommonUtils2.normalize(romCapacity));

            String ramCapacity = bzj.optString("k63", "");
            if (TextUtils.isEmpty(ramCapacity)) {
                ramCapacity = Defaults.getK63();
            }
            values.put("k63", CommonUtils2.normalize(ramCapacity));

            String screenMatrix = bzj.optString("k30", "");
            if (TextUtils.isEmpty(screenMatrix)) {
                screenMatrix = Defaults.getK30();
            }
            values.put("k30", CommonUtils2.normalize(screenMatrix));

            String screenSize = bzj.optString("k47", "");
            if (TextUtils.isEmpty(screenSize)) {
                screenSize = Defaults.getK47();
            }
            values.put("k47", CommonUtils2.normalize(screenSize));

            // Unlike the keys above, k87 has no fallback, so an absent engine value is stored as
            // the normalized empty string.
            String sndId = bzj.optString("k87", "");
            Logger2.debug("Sound Id " + sndId);
            values.put("k87", CommonUtils2.normalize(sndId));

            // These keys always receive a fixed placeholder, replacing anything another task
            // wrote.
            values.put("k42", CommonUtils2.normalize("KWE_NC"));
            values.put("k1", CommonUtils2.normalize("KWE_NC"));
            values.put("k60", CommonUtils2.normalize(Defaults.getK60()));
            values.put("k56", CommonUtils2.normalize("KWE_NC"));
            values.put("k65", CommonUtils2.normalize("KWE_NC"));

            values.put("k67", CommonUtils2.normalize(Defaults.getK67(DeviceInfo.getContext(collector))));
            values.put("k69", CommonUtils2.normalize("KWE_NC"));
            try {
                values.put("k90", CommonUtils2.normalize("KWE_NC"));
            } catch (Throwable e) {
                values.put("k90", "KWE_PE");
            }

            // When the preference is enabled, sted receives false without any permission check;
            // otherwise it receives true only when both storage permissions are held.
            if (DidPrefs.getInstance(DeviceInfo.getContext(collector)).isEnabled()) {
                values.put("k114", CommonUtils2.normalize(EngineProxy.getInstance(DeviceInfo.getContext(collector)).sted(null, false)));
            } else {
                boolean storageGranted = CommonUtils2.checkPermissions(DeviceInfo.getContext(collector), new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
                values.put("k114", CommonUtils2.normalize(EngineProxy.getInstance(DeviceInfo.getContext(collector)).sted(null, storageGranted)));
            }

            values.put("k111", CommonUtils2.normalize(CommonUtils2.getK111(DeviceInfo.getContext(collector))));

            // Blocks this task's thread until the OAID latch opens, which also delays the
            // count-down of this task's own latch.
            OaidHelper.getSingletonInstance().waitOaidCountDownLatch();
            String oaid = KDfp.getOAID();
            values.put("k97", CommonUtils2.normalize(oaid));
            values.put("k113", CommonUtils2.normalize(EngineProxy.getInstance(DeviceInfo.getContext(collector)).getManus(OaidHelper.ROME_INDEX)));

            // wait for the GAID only when no OAID is available
            if (TextUtils.isEmpty(oaid) || oaid.startsWith("KWE")) {
                OaidHelper.getSingletonInstance().waitGaidCountDownLatch();
            }
            // GAID is read whether or not the wait above took place.
            values.put("k119", CommonUtils2.normalize(OaidHelper.GAID));

            values.put("k115", "KWE_NC");
            values.put("k116", "KWE_NC");
            values.put("k117", "KWE_NC");
            values.put("k118", "KWE_NC");

            // Reached only if every step above succeeded; on a throw, keys already written remain
            // in the map while the state becomes 1.
            DeviceInfo.extraInfoState = 2;

            // Duration is recorded only on the success path.
            if (timing != null) {
                timing.extraInfoTime = System.currentTimeMillis() - startTime;
            }
        } catch (Throwable e) {
            Logger2.error(e);
            DeviceInfo.extraInfoState = 1;
        } finally {
            // Always counted down, on both success and failure.
            latch.countDown();
        }
        // Runs after the finally block on both paths, logging total elapsed time including any
        // OAID and GAID waits.
        Logger2.debug("f-ttt2 " + (System.currentTimeMillis() - startTime));

    }


}

/*
 * Holds the current login and pay trace ids in a map and builds every id from the device id plus
 * the current time in milliseconds.
 */
package com.kwai.sdk.combus.analytics;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.util.DeviceUtil2;

import java.util.HashMap;
import java.util.Map;

public class TraceIdManager {

    private static final String KEY_LOGIN = "KEY_LOGIN";
    private static final String KEY_PAY = "KEY_PAY";
    private static TraceIdManager instance;
    private Map<String, String> traceIds = new HashMap<>();

    public static TraceIdManager getInstance() {
        if (instance == null) {
            synchronized (TraceIdManager.class) {
                if (instance == null) {
                    instance = new TraceIdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Overwrites the stored login id. For example, device id "d1" at 1700 ms gives "d1_1700",
     * which getLoginTraceId returns until the next create.
     */
    public String createLoginTraceId() {
        String traceId = DeviceUtil2.getDeviceId2(GlobalData2.getContext()) + "_" + System.currentTimeMillis();
        traceIds.put(KEY_LOGIN, traceId);
        return traceId;
    }

    public String createPayTraceId() {
        // Same shape as the login id, with a "PAY_" prefix marking pay ids.
        String traceId = "PAY_" + DeviceUtil2.getDeviceId2(GlobalData2.getContext()) + "_" + System.currentTimeMillis();
        traceIds.put(KEY_PAY, traceId);
        return traceId;
    }

    /**
     * Returns an empty string until the matching create method runs; reportEvent then replaces the
     * empty value with a generated id.
     */
    public String getLoginTraceId() {
        if (traceIds.containsKey(KEY_LOGIN)) {
            return traceIds.get(KEY_LOGIN);
        }
        return "";
    }

    public String getPayTraceId() {
        if (traceIds.containsKey(KEY_PAY)) {
            return traceIds.get(KEY_PAY);
        }
        return "";
    }

    /**
     * Generic id that is not stored, used where no login or pay flow applies.
     */
    public String createTraceId() {
        return DeviceUtil2.getDeviceId2(GlobalData2.getContext()) + "_" + System.currentTimeMillis();
    }

    private TraceIdManager() {
    }
}

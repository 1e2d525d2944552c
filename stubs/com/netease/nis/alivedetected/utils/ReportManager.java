// Stand-in for the NetEase liveness SDK's event reporter (com.netease.nis.alivedetected.utils.ReportManager):
// it logs each report instead of sending it.
package com.netease.nis.alivedetected.utils;

import android.content.Context;

import com.netease.nis.basesdk.Logger;

public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();
    public final ReportInfo info = new ReportInfo();
    public Context context;

    public static class ReportInfo {
        public String publicKey;
        public String ip;
        public String dns;
        public String model;
        public String osVersion;
        public String sdkVersion;
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void report(String type, String token, String code, String msg, String tip) {
        Logger.d("ReportManager", type + " " + token + " " + code + " " + msg + " " + tip);
    }
}

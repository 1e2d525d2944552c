// Stand-in for the NetEase liveness SDK's Java crash reporter (com.netease.nis.alivedetected.utils.CrashReporter):
// it keeps the directory it is given and sends nothing.
package com.netease.nis.alivedetected.utils;

public class CrashReporter {
    public static boolean initialized;
    public String publicKey;
    public String uuid;
    public long initTime;
    public String crashDir;

    public static class Holder {
        public static final CrashReporter INSTANCE = new CrashReporter();
    }

    public void initialize(String dir) {
        crashDir = dir;
    }
}

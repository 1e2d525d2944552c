// Stand-in for the NetEase liveness SDK's native crash reporter
// (com.netease.nis.alivedetected.utils.NativeCrashReporter): it keeps the directories it is given and sends nothing.
package com.netease.nis.alivedetected.utils;

public class NativeCrashReporter {
    public static boolean initialized;
    public String publicKey;
    public String uuid;
    public long initTime;
    public String crashDir;
    public String nativeLibraryDir;

    public static class Holder {
        public static final NativeCrashReporter INSTANCE = new NativeCrashReporter();
    }

    public void initialize(String dir, String nativeLibraryDir) {
        crashDir = dir;
        this.nativeLibraryDir = nativeLibraryDir;
    }
}

// Stand-in for the NetEase NIS crash SDK's native handler (com.netease.nis.crashreport.NativeHandler). There is
// no native library: testCrash writes a crash record to the store as a native crash would leave one.
package com.netease.nis.crashreport;

import com.netease.nis.basesdk.crash.CrashStore;

import java.io.File;
import java.io.FileOutputStream;

public class NativeHandler {
    private static final NativeHandler instance = new NativeHandler();
    private String appId;

    public static NativeHandler getInstance() {
        return instance;
    }

    public void initialize(String appId, String key, NativeCrashCallback callback) {
        this.appId = appId;
    }

    public void testCrash() {
        File dir = CrashStore.getInstance().getDir();
        if (dir == null) return;
        try (FileOutputStream out = new FileOutputStream(new File(dir, "crash_" + System.currentTimeMillis() + ".log"))) {
            out.write(("test crash of " + appId).getBytes("UTF-8"));
        } catch (Exception ignored) {
        }
    }
}

// Stand-in for the NetEase NIS crash SDK's crash file store (com.netease.nis.basesdk.crash.CrashStore): the
// native crash records of an app id, one file each, under the temporary directory.
package com.netease.nis.basesdk.crash;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CrashStore {
    private static final CrashStore instance = new CrashStore();
    private File dir;

    public static CrashStore getInstance() {
        return instance;
    }

    public void initialize(String appId) {
        dir = new File(System.getProperty("java.io.tmpdir"), "nis_crash_" + appId);
        dir.mkdirs();
    }

    public File getDir() {
        return dir;
    }

    public File[] loadNative() {
        File[] files = dir == null ? null : dir.listFiles();
        return files == null ? new File[0] : files;
    }

    public String parse(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public void delete(String path) {
        new File(path).delete();
    }
}

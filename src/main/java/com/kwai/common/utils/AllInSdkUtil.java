/*
 * Provides two stateless static helpers. One tells whether the running process is the app's main
 * process. The other reads a text asset of "key=value" lines into a map.
 */
package com.kwai.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * sdk 工具: process check and "key=value" asset configs.
 */
public class AllInSdkUtil {

    /**
     * Compares this process's name with the package name. An Android app's main process is named
     * after its package, while extra processes such as "pkg:remote" are not.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the process list cannot be read, or this pid is not in it, the method answers true,
        // so callers treat the process as the main one.
        if (manager == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == Process.myPid()) {
                return context.getPackageName().equals(process.processName);
            }
        }
        return true;
    }

    /**
     * The asset's "key=value" lines (blank and "#" lines skipped); null when there is no such
     * asset.
     */
    public static Map<String, String> getAssetConfigLines(Context context, String assetName) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(assetName), StandardCharsets.UTF_8))) {
            Map<String, String> values = new HashMap<>();
            String line;
            while ((line = reader.readLine()) != null) {
                // The line is trimmed first, so "  # x" also counts as a comment.
                line = line.trim();
                int eq = line.indexOf('=');
                // eq <= 0 skips lines with no '=' and lines that start with '=', which would give
                // an empty key.
                if (line.isEmpty() || line.startsWith("#") || eq <= 0) {
                    continue;
                }
                // Splits at the first '=', so "url = a=b" gives key "url" and value "a=b". A
                // repeated key keeps its last value.
                values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
            return values;
        } catch (IOException e) {
            // Any read error, not only a missing asset, gives null instead of a partial map.
            return null;
        }
    }
}

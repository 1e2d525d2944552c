/*
 * Compares dotted version strings segment by segment as integers. The sign of the result tells
 * which version is newer.
 */
package com.kwai.sdk.combus.util;

/**
 * 点分版本号比较
 */
public class VersionUtils {

    /**
     * 逐段按数字比较，缺少的段按0计，非数字段按0计。
     * 例如 compareVersion("9.8.30", "9.10") < 0
     *
     * @return v1 较新时为正，相同为0，v2 较新时为负
     */
    public static int compareVersion(String v1, String v2) {
        // A null version is treated like an empty one, so compareVersion(null, "0.0") is 0 and
        // compareVersion(null, "1") is negative.
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        // Example "9.8.30" against "9.10": segment 0 is 9 = 9, and segment 1 is 8 < 10, so -1 is
        // returned and "30" is never read.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

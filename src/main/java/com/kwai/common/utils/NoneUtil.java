/*
 * Checks whether a string carries real content: whitespace-only text and any casing of "null"
 * count as empty.
 */
package com.kwai.common.utils;

/**
 * 空值判断
 */
public class NoneUtil {

    /**
     * Not null, not empty and not the text "null".
     */
    public static boolean isValidString(String value) {
        return value != null && value.trim().length() > 0 && !"null".equalsIgnoreCase(value.trim());
    }
}

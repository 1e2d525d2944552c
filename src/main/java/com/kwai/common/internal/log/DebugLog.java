/*
 * Keeps one static debug logger; each setAppLog call replaces the previous one.
 */
package com.kwai.common.internal.log;

/**
 * Holds the debug logger the host app hands to KwaiAPIFactory.init.
 */
public class DebugLog {

    private static IDebugLog sAppLog;

    public static void setAppLog(IDebugLog appLog) {
        sAppLog = appLog;
    }
}

// Stand-in for the NetEase environment SDK's log settings (com.netease.environment.config.LogConfig): keeps
// the last exception the SDK met.
package com.netease.environment.config;

public class LogConfig {
    public static Exception lastException;

    public static void saveExceptionLog(Exception e) {
        lastException = e;
    }
}

/*
 * Holds one optional static log configuration. getConfig returns null until setConfig is called,
 * and each later call replaces it.
 */
package com.kwai.common.internal.log;

/**
 * 游戏日志客户端配置: the game may set how long and how much of its local log is kept; without it
 * GameLog uses its own defaults.
 */
public class KwaiGameLogClient {

    private static LogConfig sConfig;

    public static LogConfig getConfig() {
        return sConfig;
    }

    public static void setConfig(LogConfig config) {
        sConfig = config;
    }

    /**
     * An immutable pair of values fixed when it is built; getFileKeepSzie returns the size value.
     */
    public static class LogConfig {
        private final long fileKeepPeriod;
        private final long fileKeepSize;

        public LogConfig(long fileKeepPeriod, long fileKeepSize) {
            this.fileKeepPeriod = fileKeepPeriod;
            this.fileKeepSize = fileKeepSize;
        }

        public long getFileKeepPeriod() {
            return fileKeepPeriod;
        }

        public long getFileKeepSzie() {
            return fileKeepSize;
        }
    }
}

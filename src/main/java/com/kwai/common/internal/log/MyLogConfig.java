/*
 * Settings for MyLog: the directory and base name are fixed, and the limits have defaults and
 * setters. MyLog reads the limits on each write or prune, so a change takes effect from the next
 * one.
 */
package com.kwai.common.internal.log;

/**
 * 本地日志文件配置: where the files go and how big and how old they may get.
 */
public class MyLogConfig {
    /**
     * A null directory makes MyLog use a log folder under the app's files directory.
     */
    private final String logDir;
    private final String fileName;
    /**
     * Milliseconds compared with a file's age: 7 days is 604,800,000 ms.
     */
    private long fileKeepPeriod = 7L * 24 * 60 * 60 * 1000;
    /**
     * Bytes: 15 MiB is 15,728,640, the size at which a file is closed off for the next one.
     */
    private long fileBlockSize = 15L * 1024 * 1024;
    private int maxFileBlockCount = 2;
    /**
     * Total bytes kept across files. It equals the block size by default, so at most one full
     * older file survives beside the current one.
     */
    private long fileMaxSize = 15L * 1024 * 1024;
    private boolean enableLogcatTracer;

    public MyLogConfig(String logDir, String fileName) {
        this.logDir = logDir;
        this.fileName = fileName;
    }

    public String getLogDir() {
        return logDir;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileKeepPeriod() {
        return fileKeepPeriod;
    }

    public void setFileKeepPeriod(long fileKeepPeriod) {
        this.fileKeepPeriod = fileKeepPeriod;
    }

    public long getFileBlockSize() {
        return fileBlockSize;
    }

    public void setFileBlockSize(long fileBlockSize) {
        this.fileBlockSize = fileBlockSize;
    }

    public int getMaxFileBlockCount() {
        return maxFileBlockCount;
    }

    public void setMaxFileBlockCount(int maxFileBlockCount) {
        this.maxFileBlockCount = maxFileBlockCount;
    }

    public long getFileMaxSize() {
        return fileMaxSize;
    }

    public void setFileMaxSize(long fileMaxSize) {
        this.fileMaxSize = fileMaxSize;
    }

    public boolean isEnableLogcatTracer() {
        return enableLogcatTracer;
    }

    public void setEnableLogcatTracer(boolean enableLogcatTracer) {
        this.enableLogcatTracer = enableLogcatTracer;
    }
}

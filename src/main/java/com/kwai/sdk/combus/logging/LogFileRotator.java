/*
 * Maps a time to log paths under a root directory. Each day gets a directory named by its date in
 * yyyy-MM-dd form, holding one file named "1" plus the suffix, for example "1.log".
 * cleanExpiredFiles removes day directories older than the retention period. The buffer size and
 * flush interval are plain settings that FileTracer reads.
 */
package com.kwai.sdk.combus.logging;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;

/**
 * 日志配置
 */
public class LogFileRotator {
    /**
     * Accepts directories whose names parse as a date after the epoch; parseFileTime returns -1
     * for anything else, so other entries in the root are never deleted.
     */
    private static final FileFilter DIR_FILTER = new FileFilter() {
        @Override
        public boolean accept(File file) {
            if (!file.isDirectory()) return false;

            return LogFileRotator.parseFileTime(file) > 0;
        }
    };
    /**
     * 保存日志文件的根目录
     */
    private File logDir;
    /**
     * 刷新内容至文件时间间隔
     */
    private long flushInterval = 10000L;
    /**
     * 日志文件后缀
     */
    private String suffix = ".log";
    /**
     * 缓存大小
     */
    private int maxBufferSize = 8192;
    /**
     * 日志保留期限
     */
    private long retentionMillis = 7 * 24 * 60 * 60 * 1000L;

    public LogFileRotator(File logDir) {
        // The default retention is 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which is seven days.
        this(logDir, 8192, 10000L,
                ".log", 7 * 24 * 60 * 60 * 1000L);
    }

    /**
     * 返回指定时间对应的日志文件
     *
     * @return 日志文件
     */
    private File dayDirForTime(long time) {
        File dir = ensureDayDir(time);
        return logFileIn(dir);
    }

    public static long parseFileTime(File file) {
        try {
            // A new SimpleDateFormat is made per call because instances are not thread-safe; the
            // result is local midnight of the named day in the default time zone.
            return (new SimpleDateFormat("yyyy-MM-dd")).parse(file.getName()).getTime();
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * 获取当前应该使用的日志文件,每天只对应一个日志文件
     *
     * @return 日志文件
     */
    public File getCurrentFile() {
        return dayDirForTime(System.currentTimeMillis());
    }

    public long getFlushInterval() {
        return flushInterval;
    }

    public long getRetentionMillis() {
        return retentionMillis;
    }

    public int getMaxBufferSize() {
        return maxBufferSize;
    }

    public File getLogDir() {
        return logDir;
    }

    public LogFileRotator(File logDir, int maxBufferSize, long flushInterval,
                          String suffix, long retentionMillis) {
        setLogDir(logDir);
        setMaxBufferSize(maxBufferSize);
        setFlushInterval(flushInterval);
        setSuffix(suffix);
        setRetentionMillis(retentionMillis);
    }

    public void cleanExpiredFiles() {
        if (getLogDir() == null) return;

        File[] files = getLogDir().listFiles(DIR_FILTER);
        if (files == null) return;

        for (File file : files) {
            long time = parseFileTime(file);
            // Age is measured from the start of the directory's day. With the default seven days,
            // a directory is deleted once more than seven days have passed since its midnight, so
            // today's directory is never that old.
            long delta = System.currentTimeMillis() - time;

            if (delta > getRetentionMillis()) {
                deleteRecursive(file);
            }
        }
    }

    public File ensureDayDir(long timestamp) {
        File dayDir = dayDirPath(timestamp);
        if (!dayDir.exists()) {
            // The mkdirs result is ignored; the path is returned even if creation failed, and
            // opening the file later then fails.
            dayDir.mkdirs();
        }
        return dayDir;
    }

    public void setFlushInterval(long flushInterval) {
        this.flushInterval = flushInterval;
    }

    public void setRetentionMillis(long retentionMillis) {
        this.retentionMillis = retentionMillis;
    }

    private File dayDirPath(long timestamp) {
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // The long is boxed to a Long, which DateFormat.format(Object) accepts as epoch
        // milliseconds.
        return new File(getLogDir(), formatter.format(timestamp));
    }

    public void setLogDir(File baseFolder) {
        this.logDir = baseFolder;
    }

    public String getSuffix() {
        return suffix;
    }

    private File logFileIn(File dayDir) {
        // This is string concatenation: 1 + ".log" gives "1.log".
        return new File(dayDir, (1 + getSuffix()));
    }

    public void setMaxBufferSize(int maxBufferSize) {
        this.maxBufferSize = maxBufferSize;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public static boolean deleteRecursive(File path) {
        if (path != null) {
            if (path.isFile()) {
                if (path.delete()) {
                    return true;
                }
                // When immediate deletion fails, the file is marked for deletion at JVM exit and
                // false is returned.
                path.deleteOnExit();
            } else if (path.isDirectory()) {
                File[] filesArray = path.listFiles();
                if (filesArray != null) {
                    for (File child : filesArray) {
                        // Children are deleted first because File.delete fails on a non-empty
                        // directory.
                        deleteRecursive(child);
                    }
                }
                return path.delete();
            }
        }
        return false;
    }
}

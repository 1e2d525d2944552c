/*
 * Writes timestamped log lines to numbered files in one directory, either on a single background
 * thread or under a lock on the caller's thread. Lines go to the current file; once it reaches the
 * block size the next file is picked, and old files are pruned by count, age and total size. Files
 * are ordered by the number in their name, not by modification time.
 */
package com.kwai.common.internal.log;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地日志文件: lines go to <dir>/<name>_<n>.log; a file that reaches the block size starts the next
 * one, and only the newest maxFileBlockCount files, younger than the keep period and within the
 * total size, are kept.
 */
public class MyLog {
    private static final String SUFFIX = ".log";
    private final MyLogConfig config;
    private final File dir;
    private final ExecutorService writer;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    /**
     * The file being appended to stays null until the first line, so the first write picks a file.
     * It is touched only inside run, which keeps access to one thread at a time.
     */
    private File current;

    /**
     * @param async true: lines are written on one background thread, in order; false: on the
     *              caller's thread.
     */
    public MyLog(MyLogConfig config, Context context, boolean async) {
        this.config = config;
        String path = config.getLogDir();
        this.dir = path != null ? new File(path) : new File(context.getFilesDir(), "log");
        this.writer = async ? Executors.newSingleThreadExecutor() : null;
        // This goes through run so that, in async mode, directory creation and pruning are queued
        // ahead of any line.
        run(new Runnable() {
            @Override
            public void run() {
                dir.mkdirs();
                trim();
            }
        });
    }

    public void v(String tag, String msg) {
        write('V', Log.VERBOSE, tag, msg);
    }

    public void d(String tag, String msg) {
        write('D', Log.DEBUG, tag, msg);
    }

    public void i(String tag, String msg) {
        write('I', Log.INFO, tag, msg);
    }

    public void w(String tag, String msg) {
        write('W', Log.WARN, tag, msg);
    }

    public void e(String tag, String msg) {
        write('E', Log.ERROR, tag, msg);
    }

    private void write(char level, int priority, String tag, String msg) {
        if (config.isEnableLogcatTracer()) {
            Log.println(priority, tag, String.valueOf(msg));
        }
        // The line and its timestamp are built on the caller's thread, so the time is when write
        // was called even if the file write happens later.
        final String line = timeFormat.format(new Date()) + " " + Process.myPid() + " " + level + "/" + tag + ": " + msg + "\n";
        run(new Runnable() {
            @Override
            public void run() {
                append(line);
            }
        });
    }

    private void run(Runnable runnable) {
        if (writer != null) {
            writer.execute(runnable);
        } else {
            // In synchronous mode the lock keeps lines from several threads from mixing; in async
            // mode the single thread gives the same order.
            synchronized (this) {
                runnable.run();
            }
        }
    }

    private void append(String line) {
        // File.length is 0 for a file not yet created, so a new file keeps taking lines until it
        // grows to the block size. trim then runs with the new file as current, so that file is
        // never deleted.
        if (current == null || current.length() >= config.getFileBlockSize()) {
            current = nextFile();
            trim();
        }
        Writer out = null;
        try {
            out = new FileWriter(current, true);
            out.write(line);
        } catch (IOException e) {
            Log.e(KwaiSDKlog.TAG, "write log failed: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private File[] logFiles() {
        File[] files = dir.listFiles((d, name) -> name.startsWith(config.getFileName() + "_") && name.endsWith(SUFFIX));
        if (files == null) {
            return new File[0];
        }
        // newest first
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The numeric compare puts app_10 before app_9, which a name sort would not do.
                // Names whose number fails to parse get -1 and sort last.
                return Long.compare(index(b), index(a));
            }
        });
        return files;
    }

    private long index(File file) {
        String name = file.getName();
        try {
            // Example: name app and file app_12.log give substring(4, 6), which is 12.
            return Long.parseLong(name.substring(config.getFileName().length() + 1, name.length() - SUFFIX.length()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The newest file while it has room, else a new one after it.
     */
    private File nextFile() {
        dir.mkdirs();
        File[] files = logFiles();
        if (files.length > 0 && files[0].length() < config.getFileBlockSize()) {
            return files[0];
        }
        // Example: a full newest app_3.log gives app_4.log; an empty directory gives app_0.log.
        long next = files.length > 0 ? index(files[0]) + 1 : 0;
        return new File(dir, config.getFileName() + "_" + next + SUFFIX);
    }

    private void trim() {
        long now = System.currentTimeMillis();
        long total = 0;
        int kept = 0;
        for (File file : logFiles()) {
            // Files are walked newest first, so the limits cut off the oldest. Example with the
            // defaults (2 files, 15 MiB total): app_3 at 10 MiB is kept, and app_2 at 10 MiB would
            // make 20 MiB, so it is deleted unless it is the current file, which is always kept
            // and counted.
            boolean keep = kept < config.getMaxFileBlockCount()
                    && now - file.lastModified() <= config.getFileKeepPeriod()
                    && total + file.length() <= config.getFileMaxSize();
            if (keep || file.equals(current)) {
                kept++;
                total += file.length();
            } else {
                file.delete();
            }
        }
    }
}

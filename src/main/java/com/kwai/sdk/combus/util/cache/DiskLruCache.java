/*
 * Disk cache where each key has valueCount files named "key.index". An Editor writes into ".tmp"
 * files, and commit renames them into place. get opens every file of a key and marks them as
 * recently used. trimToSize deletes the files with the oldest modification time until the
 * directory fits in maxSize. get, commit and trimToSize share the instance lock.
 */
package com.kwai.sdk.combus.util.cache;

import com.kwai.sdk.combus.util.DeviceUtil2;
import com.kwai.sdk.combus.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 图片磁盘缓存：每条记录的每个值存为 "key.index" 文件，写入先落到 ".tmp"，提交后生效；
 * 总大小超过上限时按最近使用时间删除最旧的文件
 */
class DiskLruCache {
    private final File directory;
    private final int valueCount;
    private final long maxSize;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Only makes sure the directory exists. appVersion has no effect on the returned cache.
     */
    static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new DiskLruCache(directory, valueCount, maxSize);
    }

    /**
     * 由url得到可作文件名的key
     */
    String keyFor(String url) {
        // The key comes from the url through DeviceUtil2.md5Hex and is used directly as a file
        // name prefix.
        return DeviceUtil2.md5Hex(url);
    }

    private File valueFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    /**
     * 记录不完整或不存在时返回null
     */
    synchronized Snapshot get(String key) throws IOException {
        // All valueCount files must open, otherwise the entry counts as absent.
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                File file = valueFile(key, i);
                ins[i] = new FileInputStream(file);
                // The modification time is updated to now, because trimToSize deletes by oldest
                // modification time. Reading an entry this way protects it from the next trim.
                file.setLastModified(System.currentTimeMillis());
            }
        } catch (FileNotFoundException e) {
            // Closes the streams opened before the missing file. Slots that were never filled are
            // null, which closeQuietly skips.
            for (InputStream in : ins) {
                IOUtils.closeQuietly(in);
            }
            return null;
        }
        // The caller owns these open streams and must close them.
        return new Snapshot(ins);
    }

    synchronized Editor edit(String key) {
        return new Editor(key);
    }

    void flush() {
        trimToSize();
    }

    void close() {
        trimToSize();
    }

    private synchronized void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Every file in the directory counts, including ".tmp" files still being written. Example:
        // with maxSize 100 and files of 60 (older) and 50, the total is 110, so the 60 file is
        // deleted and 50 remains.
        for (int i = 0; i < files.length && size > maxSize; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    static final class Snapshot {
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        /**
         * Returns the still-open stream for that value index, the same one on every call.
         */
        InputStream getInputStream(int index) {
            return ins[index];
        }
    }

    final class Editor {
        private final String key;
        private final OutputStream[] outs = new OutputStream[valueCount];

        private Editor(String key) {
            this.key = key;
        }

        private File tmpFile(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }

        /**
         * Opening the same index twice replaces the stored stream without closing the earlier one.
         */
        OutputStream newOutputStream(int index) throws IOException {
            outs[index] = new FileOutputStream(tmpFile(index));
            return outs[index];
        }

        /**
         * The lock is shared with get and trimToSize, so a reader never sees files halfway through
         * a rename.
         */
        void commit() throws IOException {
            synchronized (DiskLruCache.this) {
                for (int i = 0; i < valueCount; i++) {
                    IOUtils.closeQuietly(outs[i]);
                    File tmp = tmpFile(i);
                    // An index that was never written has no tmp file and keeps its old value. A
                    // failed rename stops the commit with the earlier indexes already in place.
                    if (tmp.exists() && !tmp.renameTo(valueFile(key, i))) {
                        throw new IOException("commit failed for " + key);
                    }
                }
            }
            // Called outside the block, but trimToSize takes the same lock itself, so the new
            // files count toward the limit right away.
            trimToSize();
        }

        /**
         * Closes the streams and deletes the tmp files. Committed values for this key stay as they
         * were.
         */
        void abort() {
            for (int i = 0; i < valueCount; i++) {
                IOUtils.closeQuietly(outs[i]);
                tmpFile(i).delete();
            }
        }
    }
}

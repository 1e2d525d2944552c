/*
 * Writes formatted log lines to a per-day file through two in-memory buffers. Callers append to
 * the active buffer. A flush on the flush thread swaps the buffers and writes the now-pending one
 * to the file under a file lock. A flush runs after the configured interval, or at once when the
 * active buffer reaches the configured maximum size. openWriter reopens the output whenever the
 * day's file changes or the old file disappears, so logging rolls over to a new file without a
 * restart.
 */
package com.kwai.sdk.combus.logging;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileTracer extends BaseTracer implements Handler.Callback {
    /**
     * 消息，到时间将缓存刷写到文件的消息
     */
    private static final int MSG_FLUSH = 100;
    /**
     * 消息，刷写后设置最大缓存大小
     */
    private static final int MSG_SET_MAX_BUFFER_SIZE = 101;
    /**
     * 消息，刷写后设置刷写间隔
     */
    private static final int MSG_SET_FLUSH_INTERVAL = 102;
    /**
     * 输出日志
     */
    private File logFile;
    /**
     * 文件刷写线程处理器
     */
    private Handler flushHandler;
    /**
     * 主文件输入
     */
    private FileChannel fileChannel;
    /**
     * 日志配置
     */
    private LogFileRotator config;
    /**
     * 字符缓存
     */
    private char[] charBuffer;
    /**
     * 主文件输出
     */
    private OutputStreamWriter writer;
    /**
     * bufferA and bufferB never change; activeBuffer and pendingBuffer point at opposite members
     * of that pair, and swapBuffers exchanges them.
     */
    private volatile ChunkedText bufferA;
    private volatile ChunkedText bufferB;
    private volatile ChunkedText activeBuffer;
    private volatile ChunkedText pendingBuffer;
    /**
     * Set while flushBuffer is writing, so a second call returns without swapping the buffers
     * again.
     */
    private volatile boolean flushing = false;

    /**
     * flushBuffer does its work only on this thread, whose looper also drives flushHandler.
     */
    private HandlerThread flushThread;


    @Override
    protected void print(int level, String threadName, int threadId, long timestamp, String tag,
                         String msg, Throwable tr) {
        // Formatting happens on the logging caller's thread; only the finished string reaches the
        // buffer.
        appendMessage(getFormatter().format(level, threadName, threadId, timestamp,
                tag, msg, tr));
    }

    public void requestFlush() {
        // Dropping a queued delayed flush and posting an immediate one keeps at most one MSG_FLUSH
        // pending, and a full buffer is written without waiting out the interval.
        if (flushHandler.hasMessages(MSG_FLUSH)) {
            flushHandler.removeMessages(MSG_FLUSH);
        }

        flushHandler.sendEmptyMessage(MSG_FLUSH);
    }

    public LogFileRotator getConfig() {
        return config;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FLUSH:
                // Errors are logged rather than rethrown, so the shared looper keeps processing
                // messages; the next flush is scheduled either way.
                try {
                    flushBuffer();
                } catch (Throwable t) {
                    Log.e("FileTracer", "MSG_FLUSH", t);
                }
                scheduleFlush();

                break;
            case MSG_SET_MAX_BUFFER_SIZE:
                try {
                    // Flushing first writes the text buffered under the old setting before the
                    // value from arg1 takes effect.
                    flushBuffer();
                    config.setMaxBufferSize(msg.arg1);
                } catch (Throwable t) {
                    Log.e("FileTracer", "MSG_SET_MAX_BUFFER_SIZE", t);
                }

                break;
            case MSG_SET_FLUSH_INTERVAL:
                try {
                    flushBuffer();
                    config.setFlushInterval(msg.arg1);
                } catch (Throwable t) {
                    Log.e("FileTracer", "MSG_SET_FLUSH_INTERVAL", t);
                }

                // Re-arms the timer so that the next flush is posted with the new interval.
                scheduleFlush();

                break;
            default:
                break;
        }

        return true;
    }


    public FileTracer(int levelMask, boolean enabled, LogFileRotator config, HandlerThread flushThread) {
        super(levelMask, enabled);

        // config is set first because openWriter below asks it for the current file.
        setConfig(config);
        this.bufferA = new ChunkedText();
        this.bufferB = new ChunkedText();
        this.activeBuffer = bufferA;
        this.pendingBuffer = bufferB;
        this.charBuffer = new char[8 * 1024];

        // Opens the day's file on the constructing thread, before the flush handler exists.
        openWriter();

        this.flushThread = flushThread;
        this.flushHandler = new Handler(flushThread.getLooper(), this);

        // Expired day directories are removed 15 seconds (15 * 1000 ms) after construction, on the
        // flush thread.
        flushHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getConfig().cleanExpiredFiles();
            }
        }, 15 * 1000);
    }

    private void closeWriter() {
        try {
            if (writer != null) {
                // Clearing fileChannel first means no later lock attempt targets the channel of
                // the stream being closed.
                fileChannel = null;

                writer.flush();
                writer.close();
            }
        } catch (Exception ex) {
            Log.e("FileTracer", "closeFileWriter", ex);
        }
    }

    private void flushBuffer() {
        // 确保只能从该Handler所属线程访问 activeBuffer
        Thread currThread = Thread.currentThread();
        // Calls from any other thread return without writing, so the buffered text waits for the
        // next flush on the flush thread.
        if (currThread != this.flushThread) return;

        //文件刷写中时刷写不成功
        if (flushing) return;
        flushing = true;
        // After the swap, new appends go to the other buffer while pendingBuffer is written out.
        swapBuffers();

        FileLock lock = null;

        try {
            Writer writer = openWriter();

            if (writer != null) {
                if (fileChannel != null) {
                    // FileChannel.lock() blocks until it holds an exclusive lock on the whole
                    // file, which orders writes against other processes that lock the same file.
                    lock = fileChannel.lock();
                }

                // If openWriter returned null, the pending text is not written, but the finally
                // block still clears it.
                pendingBuffer.writeTo(writer, charBuffer);
            }
        } catch (Exception e) {
            Log.e("FileTracer", "flushBuffer", e);
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (Exception e) {
                    Log.e("FileTracer", "flushBuffer", e);
                }
            }
            // The buffer is cleared even when the write failed, so a failed flush discards that
            // batch instead of retrying it.
            pendingBuffer.clear();
        }
        flushing = false;
    }

    private Writer openWriter() {
        File current = config.getCurrentFile(), old = logFile;
        //当前无可用日志文件,或者当前文件不能写入文件,或者日志文件发生了变更,即打开新文件
        boolean shouldCreateWriter = (old != null && (!old.exists() || !old.canWrite()));
        if (shouldCreateWriter || (current != null && !current.equals(logFile))) {
            logFile = current;

            closeWriter();

            try {
                // Append mode keeps the earlier content when the same day's file is reopened.
                FileOutputStream stream = new FileOutputStream(logFile, true);
                fileChannel = stream.getChannel();
                writer = new OutputStreamWriter(stream);
            } catch (IOException e) {
                // On failure, logFile already names the new file and the previous writer is
                // closed; flushBuffer then skips writing.
                return null;
            }
        }

        return writer;
    }

    private void scheduleFlush() {
        // Nothing is scheduled for an empty buffer, so an idle tracer stops posting timed flushes
        // until the next append.
        if (activeBuffer.length() > 0) {
            flushHandler.sendEmptyMessageDelayed(MSG_FLUSH, getConfig().getFlushInterval());
        }
    }

    private void swapBuffers() {
        // Locks on this so that two swaps cannot interleave their paired field assignments.
        synchronized (this) {
            if (activeBuffer == bufferA) {
                activeBuffer = bufferB;
                pendingBuffer = bufferA;
            } else {
                activeBuffer = bufferA;
                pendingBuffer = bufferB;
            }
        }
    }

    /**
     * 追加消息
     *
     * @param message 消息
     */
    protected void appendMessage(String message) {
        // Runs on the caller's thread. With the default maximum of 8192, the append that brings
        // the length to 8192 or more requests an immediate flush. A shorter total only makes sure
        // a timed flush is queued.
        activeBuffer.append(message);
        if (activeBuffer.length() >= getConfig().getMaxBufferSize()) {
            requestFlush();
        } else {
            if (!flushHandler.hasMessages(MSG_FLUSH)) {
                scheduleFlush();
            }
        }
    }

    public void setConfig(LogFileRotator config) {
        this.config = config;
    }
}

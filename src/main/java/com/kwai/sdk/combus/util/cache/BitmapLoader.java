/*
 * Loads bitmaps by URL through three tiers: an in-memory LRU cache, a 50 MiB disk LRU cache and an
 * HTTP download. load registers a weakly held callback per URL in pendingCallbacks. The first
 * request for a URL checks memory and, on a miss, submits a BitmapTask to EXECUTOR. That task
 * decodes from disk, or downloads into the disk cache and then decodes. Results come back through
 * runOnMainThread, where notifyFinish or notifyFailed calls each live callback for the URL and
 * then drops the entry, so a later load of that URL starts a fresh lookup.
 */
package com.kwai.sdk.combus.util.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.sdk.combus.util.BitmapUtil2;
import com.kwai.sdk.combus.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class BitmapLoader {

    /**
     * Eight fixed threads with an unbounded queue, so extra tasks wait in the queue instead of
     * being rejected or adding threads. The 60-second keep-alive does not retire these core
     * threads. The pool is static, so every loader instance shares it, and release also uses it
     * for the disk flush.
     */
    public static final ExecutorService EXECUTOR = new ThreadPoolExecutor(8, 8, 60,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        // Numbers threads in creation order, giving names such as tp-imageloader-0,
        // tp-imageloader-1.
        final AtomicInteger counter = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            String name = String.format("tp-%s-%d", "imageloader", counter.getAndIncrement());
            Thread thread = new Thread(r, name);
            thread.setDaemon(false);
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    });

    /**
     * Stays null when no existing cache directory is found or opening the cache throws.
     */
    DiskLruCache diskCache;
    LruMemoryCache memoryCache;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Connect and read timeout in milliseconds for downloads; 0 leaves the HttpURLConnection
     * defaults in place.
     */
    private long timeout = 0;
    /**
     * Maps each URL to the callbacks waiting on it. A present key means a lookup is in flight,
     * which is how repeat requests are merged. Entries are removed on the main thread when the
     * lookup ends.
     */
    private Map<String, Set<WeakReference<LoadCallback>>> pendingCallbacks = new HashMap<>();

    public BitmapLoader(Context context, int memory) {
        // A non-positive size falls back to the memory cache's no-argument default.
        if (memory > 0) {
            memoryCache = new LruMemoryCache(memory);
        } else {
            memoryCache = new LruMemoryCache();
        }
        File tail;
        File cacheDir = chooseCacheDir(context);
        // Disk caching is set up only when chooseCacheDir returns a directory that exists;
        // otherwise diskCache stays null.
        if (cacheDir != null && cacheDir.exists()) {
            try {
                tail = new File(cacheDir, "image");
                if (!tail.exists()) {
                    tail.mkdir();
                }
                Log.v("ImageLoader", tail.getAbsolutePath());
                // Uses app version 1 and one value per entry: the image bytes, read and written at
                // index 0. The size cap is 50 * 1024 * 1024 = 52,428,800 bytes.
                diskCache = DiskLruCache.open(tail, 1, 1, 50 * 1024 * 1024);
            } catch (Exception e) {
                Log.e("ImageLoader", e.getMessage());
            }
        }
    }

    private static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    private static boolean isDir(File file) {
        return file != null && file.isDirectory();
    }

    /**
     * A null or empty URL reports onError synchronously on the calling thread. Otherwise the
     * callback is held only through a WeakReference, so the caller must keep its own strong
     * reference or the result is dropped without notice.
     */
    public void load(final String url, boolean circle, final LoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        WeakReference<LoadCallback> callbackRef = new WeakReference<>(callback);
        addCallback(url, circle, callbackRef);
    }

    /**
     * Only the first request for a URL starts work. Later requests join its set and share its
     * result, so their circle flag is ignored. For example, load(u, false, a) followed by load(u,
     * true, b) before the first finishes gives both a and b the non-circular bitmap.
     */
    private void addCallback(final String url, boolean circle, WeakReference<LoadCallback> callback) {
        Set<WeakReference<LoadCallback>> list = pendingCallbacks.get(url);
        if (list == null) {
            list = new HashSet<>();
            pendingCallbacks.put(url, list);
            list.add(callback);
            // A memory hit still goes through notifyFinish. That runs inline when called on the
            // main thread and posts otherwise, and either way it removes the entry just added.
            Bitmap bitmap = memoryCache.get(url);
            if (bitmap != null) {
                notifyFinish(url, bitmap);
            } else {
                // A miss goes to BitmapTask on the pool, which reports back through notifyFinish
                // or notifyFailed so this entry gets cleared.
                EXECUTOR.submit(new BitmapTask(this, url, circle));
            }
        } else {
            pendingCallbacks.get(url).add(callback);
        }
    }

    /**
     * Returns null when the URL has no disk entry, when the lookup throws, or when decoding yields
     * null. It is called from BitmapTask and DiskReadTask, both of which run on pool threads.
     */
    Bitmap decodeFromDisk(final String url, boolean circle) {
        final String fullkey = diskCache.keyFor(url);
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = diskCache.get(fullkey);
        } catch (Exception e) {
            Log.e("ImageLoader", e.getMessage());
        }
        if ((snapshot != null)) {
            Bitmap bitmap;
            try {
                bitmap = BitmapUtil2.decodeStream(snapshot.getInputStream(0));
            } finally {
                IOUtils.closeQuietly(snapshot.getInputStream(0));
            }
            // For circular output the square bitmap is converted and then recycled, so only the
            // circular copy is returned.
            if (circle && bitmap != null) {
                Bitmap out = BitmapUtil2.toCircle(bitmap);
                bitmap.recycle();
                bitmap = out;
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Clears memory on the main thread and hands the flush and close of the disk cache to the
     * pool, so the caller does not wait on disk I/O.
     */
    public void release() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                memoryCache.clear();
            }
        });

        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    diskCache.flush();
                    diskCache.close();
                } catch (Exception e) {
                    Log.e("ImageLoader", "" + e.getMessage());
                }
            }
        });
    }

    /**
     * Runs the task immediately when already on the main thread, so callers must not assume it is
     * deferred; from other threads it is posted to the main looper.
     */
    void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            if (mainHandler.getLooper() == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(runnable);
        }
    }

    /**
     * Only a non-null bitmap reaches callbacks; a null bitmap just discards the waiting set.
     * Callbacks whose referents were collected are skipped. Removing the key afterwards lets the
     * next load of this URL start a new lookup.
     */
    void notifyFinish(final String url, final Bitmap bitmap) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Set<WeakReference<LoadCallback>> weakReferences = pendingCallbacks.get(url);
                if (bitmap != null && weakReferences != null) {
                    for (WeakReference<LoadCallback> reference : weakReferences) {
                        if (reference.get() != null) {
                            reference.get().onFinish(bitmap);
                        }
                    }
                }
                pendingCallbacks.remove(url);
            }
        });
    }

    /**
     * Calls onError on each callback still reachable for the URL, then forgets the URL.
     */
    void notifyFailed(final String url) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Set<WeakReference<LoadCallback>> weakReferences = pendingCallbacks.get(url);
                if (weakReferences != null) {
                    for (WeakReference<LoadCallback> reference : weakReferences) {
                        if (reference != null && reference.get() != null) {
                            reference.get().onError();
                        }
                    }
                }
                pendingCallbacks.remove(url);
            }
        });
    }

    /**
     * Streams the HTTP response body into os, which BitmapTask passes as a disk-cache editor
     * stream. Returns true only when the whole body was copied without an exception; any failure
     * is logged and gives false. The close in finally flushes the buffered bytes into os before
     * the caller commits.
     */
    boolean downloadTo(String url, OutputStream os) {
        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;

        try {
            URL originalURL = new URL(url);
            urlConnection = (HttpURLConnection) originalURL.openConnection();
            // A zero timeout sets no explicit timeouts, so the connection's own defaults apply.
            if (timeout != 0) {
                urlConnection.setConnectTimeout((int) timeout);
                urlConnection.setReadTimeout((int) timeout);
            }
            in = new BufferedInputStream(urlConnection.getInputStream(), 4 * 1024);
            out = new BufferedOutputStream(os, 4 * 1024);
            int b;
            // Copies one byte at a time. Both sides are buffered in 4 KiB blocks, so the per-byte
            // calls do not each reach the network or the file.
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            return true;
        } catch (Exception e) {
            Log.e("ImageLoader", "Error in downloadBitmap - " + e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
            }
        }
        return false;
    }

    /**
     * Builds candidate directories in order of preference. The first two are the external app
     * cache and a package-named folder at the external storage root, both added only when external
     * storage is mounted. Next come the internal cache dir and a private app dir named
     * gdata_cache. The first candidate that is a directory and has, or can create, both .cache and
     * .files subdirectories wins, and the others' .cache and .files are deleted in the background.
     * If none qualifies, the last candidate is returned anyway.
     */
    public static File chooseCacheDir(Context context) {
        File dir = null;
        List<File> cacheDirList = new ArrayList<>(6);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalDir = Environment.getExternalStorageDirectory();
            if (externalDir != null) {
                try {
                    dir = context.getExternalCacheDir();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                if (dir == null) {
                    // Rebuilds the conventional per-app external cache path under the storage root
                    // when the platform returns no external cache dir.
                    final String cacheDirPath = "/Android/data/" + context.getPackageName() + "/cache/";
                    dir = new File(externalDir.getPath() + cacheDirPath);
                }
                cacheDirList.add(dir);
                String temp = context.getPackageName();
                cacheDirList.add(new File(externalDir, temp));
            }
        }
        dir = context.getCacheDir();
        // Rebuilds the per-app cache path under the data directory when getCacheDir returns null.
        if (dir == null) {
            String cacheDirPath = "/data/" + context.getPackageName() + "/cache/";
            dir = new File(Environment.getDataDirectory().getPath() + cacheDirPath);
        }
        cacheDirList.add(dir);

        // getDir creates the directory if needed.
        dir = context.getDir("gdata_cache", Context.MODE_PRIVATE);
        cacheDirList.add(dir);
        for (File dir1 : cacheDirList) {
            if (dir1 != null && isDir(dir1)) {
                File cacheFile = new File(dir1, ".cache");
                File gdataFile = new File(dir1, ".files");
                // mkdir creates only the last path element, which works here because isDir has
                // already confirmed the parent is a directory.
                if (!cacheFile.exists() && !cacheFile.mkdir()) {
                    String error = "cache parent exist but sub dir create err " + cacheFile.getAbsolutePath();
                    Log.e("ImageLoader", "initdir " + error);
                } else if (!gdataFile.exists() && !gdataFile.mkdir()) {
                    String error = "cache parent exist but sub dir create err " + gdataFile.getAbsolutePath();
                    Log.e("ImageLoader", "initdir" + error);
                } else {
                    Log.v("ImageLoader", "initdir use cache " + dir1.getAbsolutePath());
                    // Removing the chosen directory keeps the cleanup below away from its
                    // subdirectories. The method returns right after, so the loop never continues
                    // over the changed list.
                    cacheDirList.remove(dir1);
                    // Clean up the sub dirs of the candidates that were not chosen
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                for (File file : cacheDirList) {
                                    if (file != null) {
                                        Log.v("ImageLoader", "initdir delete cache in " + file.getAbsolutePath());
                                        deleteFile(new File(file, ".cache"));
                                        deleteFile(new File(file, ".files"));
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("ImageLoader", "initdir " + e.getMessage());
                            }
                        }
                    });
                    return dir1;
                }
            }
        }
        Log.e("ImageLoader", "initdir cache dir init err");
        // At this point dir holds the getDir result, the last candidate.
        return dir;
    }

    /**
     * Apart from the empty-URL case in load, both methods are invoked on the main thread. onFinish
     * receives the same bitmap that goes to the memory cache and to other callbacks for the URL.
     */
    public interface LoadCallback {
        void onFinish(Bitmap bitmap);

        void onError();
    }
}

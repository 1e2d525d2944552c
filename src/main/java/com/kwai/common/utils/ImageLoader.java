/*
 * Loads network images on a two-thread pool and delivers them through BitmapCallback, keeping
 * loaded images in an LruCache sized in bytes. addRefrence and removeRefrence mark and unmark
 * bitmaps as in use. release() empties the cache, recycles the unmarked bitmaps and shuts the
 * pool, and executor() rebuilds the pool on the next load.
 */
package com.kwai.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载 with a memory cache of the given size; bitmaps in use are referenced so release()
 * leaves them alone.
 */
public class ImageLoader {

    public interface BitmapCallback {
        /**
         * On the main thread, with the loaded image.
         */
        void onFinish(Bitmap bitmap);

        /**
         * On the main thread, when the image could not be loaded.
         */
        void onFaild();
    }

    private final LruCache<String, Bitmap> mCache;
    /**
     * A marked bitmap is skipped by release() until removeRefrence drops it.
     */
    private final Set<Bitmap> mReferences = new HashSet<>();
    private ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context, int maxCacheBytes) {
        // sizeOf counts bytes, so maxCacheBytes is a byte limit: a 100x100 ARGB_8888 bitmap counts
        // as 40000.
        mCache = new LruCache<String, Bitmap>(maxCacheBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public Bitmap getBitmapFromCache(String url) {
        return url == null ? null : mCache.get(url);
    }

    /**
     * @param cache keep the loaded image in the memory cache
     */
    public void getBitmap(final String url, final boolean cache, final BitmapCallback callback) {
        Bitmap cached = getBitmapFromCache(url);
        // A cache hit calls onFinish at once on the caller's thread, before getBitmap returns.
        // Only network loads are posted to the main thread.
        if (cached != null && !cached.isRecycled()) {
            callback.onFinish(cached);
            return;
        }
        executor().execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapUtil.getBitmapFromNet(new URL(url));
            } catch (MalformedURLException e) {
                // bad url: reported as no image
            }
            // With cache set to false the image goes only to the callback, and later calls
            // download it again.
            if (bitmap != null && cache) {
                mCache.put(url, bitmap);
            }
            final Bitmap result = bitmap;
            // Results are posted to the main looper, so the callbacks may touch views.
            mMainHandler.post(() -> {
                if (result != null) {
                    callback.onFinish(result);
                } else {
                    callback.onFaild();
                }
            });
        });
    }

    public synchronized void addRefrence(Bitmap bitmap) {
        if (bitmap != null) {
            mReferences.add(bitmap);
        }
    }

    public synchronized void removeRefrence(Bitmap bitmap) {
        if (bitmap != null) {
            mReferences.remove(bitmap);
        }
    }

    private synchronized ExecutorService executor() {
        // release() shuts the pool down; rebuilding it here lets the loader be used again
        // afterwards.
        if (mExecutor.isShutdown()) {
            mExecutor = Executors.newFixedThreadPool(2);
        }
        return mExecutor;
    }

    /**
     * Empties the cache and frees the bitmaps no one references.
     */
    public synchronized void release() {
        // Iterates over a snapshot so that recycling does not touch the live cache map.
        for (Bitmap bitmap : mCache.snapshot().values()) {
            // Referenced bitmaps are not recycled, but they are still removed from the cache
            // below.
            if (!mReferences.contains(bitmap) && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        mCache.evictAll();
        // Tasks already queued still run, because shutdown only refuses new ones.
        mExecutor.shutdown();
    }
}

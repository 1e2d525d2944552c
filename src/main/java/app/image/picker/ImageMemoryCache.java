/*
 * A process-wide bitmap LRU cache sized at one sixteenth of the runtime's maximum heap, with sizes
 * counted in KB and entries looked up by the MD5 of a URL. getInstance creates the single instance
 * lazily under a class lock; the Context argument is unused after that.
 */
package app.image.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import app.logging.AppLog;
import app.util2.Md5Util;

public class ImageMemoryCache {
    public static ImageMemoryCache instance;
    public LruCache<String, Bitmap> lruCache;

    @SuppressLint("NewApi")
    public ImageMemoryCache(Context context) {
        long maxMemory = Runtime.getRuntime().maxMemory();
        // Example: a 256 MB heap limit gives 262144 KB, and dividing by 16 gives 16384 KB, which
        // is logged as 16 MB.
        int cacheSize = (int) (maxMemory / 1024);
        // one sixteenth of the heap, in KB
        int partialSize = cacheSize / 16;

        AppLog.logInfo("ImageLruCache", "The Size of MemoryCache is " + (partialSize / 1024) + " MB");

        lruCache = new LruCache<String, Bitmap>(partialSize) {
            @Override
            public int sizeOf(String key, Bitmap value) {
                // Entry size must be in KB to match the KB capacity passed to the constructor.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ?
                        value.getByteCount() / 1024 : value.getRowBytes() * value.getHeight() / 1024;
            }
        };
    }

    public static ImageMemoryCache getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageMemoryCache.class) {
                if (instance == null) {
                    instance = new ImageMemoryCache(context);
                }
            }
        }
        return instance;
    }

    public static boolean isCached(Context context, String key) {
        return getInstance(context).getBitmap(key) != null;
    }

    public Bitmap getBitmap(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        // Keys are MD5 hashes, so entries must be stored under the hashed URL to be found; a null
        // or empty url never hits.
        String key = Md5Util.md5(url);
        return lruCache.get(key);
    }
}

/*
 * In-memory Bitmap cache that counts size in bytes instead of in entries. When the limit is
 * exceeded, LruCache evicts the least recently used bitmaps.
 */
package com.kwai.sdk.combus.util.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 按字节数限制的图片内存缓存
 */
class LruMemoryCache {
    private final LruCache<String, Bitmap> cache;

    /**
     * 默认使用最大堆内存的 1/8
     */
    LruMemoryCache() {
        // Example: with a 256 MB maximum heap the limit is 32 MB of bitmap data.
        this((int) (Runtime.getRuntime().maxMemory() / 8));
    }

    LruMemoryCache(int maxBytes) {
        cache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // The size is measured when the bitmap is added. If a bitmap's byte count changes
                // while it is cached, the cache's total becomes wrong.
                return value.getByteCount();
            }
        };
    }

    Bitmap get(String key) {
        return cache.get(key);
    }

    void put(String key, Bitmap bitmap) {
        // LruCache does not accept null keys or values, so such calls are ignored here instead of
        // throwing.
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    void clear() {
        cache.evictAll();
    }
}
